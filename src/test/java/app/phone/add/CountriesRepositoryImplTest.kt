package app.phone.add

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import us.calrivo.R

/**
 * The phone country list: named countries only, each with its dial code and a digit mask, in the
 * order of their names.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class CountriesRepositoryImplTest {

    private val resources = ApplicationProvider.getApplicationContext<Context>().resources
    private val countries = CountriesRepositoryImpl(resources).get()

    @Test
    fun listsNamedCountriesWithDialCodeAndMask() {
        val germany = countries.single { it.countryIsoCode == "de" }
        assertEquals(R.string.phone_auth_country_de, germany.countryNameRes)
        assertEquals("+49", germany.countryCode)
        // Only digit slots and separators: the mask is the example number with every digit a '0'.
        assertTrue(germany.maskFormat.isNotEmpty() && germany.maskFormat.all { it == '0' || !it.isDigit() })
        assertTrue(countries.none { it.countryNameRes == R.string.phone_auth_country_unknown })
    }

    @Test
    fun sortsByCountryName() {
        val names = countries.map { resources.getString(it.countryNameRes) }
        assertEquals(names.sorted(), names)
    }
}
