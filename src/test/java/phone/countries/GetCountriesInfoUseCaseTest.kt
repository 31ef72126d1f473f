/*
 * Checks that GetCountriesInfoUseCase moves the country whose ISO code comes from the repository's
 * getAppVersion answer to the front. It also checks that an empty code, or one matching no
 * country, leaves the list unchanged.
 */
package phone.countries

import app.country.CountryInfoEntity
import app.repository.api.DefaultAppVersionRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class GetCountriesInfoUseCaseTest {

    private fun country(iso: String) = CountryInfoEntity(
        countryNameRes = 0,
        countryCode = "1",
        maskFormat = "000 000 0000",
        countryIsoCode = iso,
        isCallAvailable = true,
        isSmsAvailable = true,
    )

    /**
     * Listed as DE, FR, US, so moving US first also shows that the other two keep their relative
     * order.
     */
    private val countries = listOf(country("DE"), country("FR"), country("US"))

    private fun useCase(defaultIso: String) = GetCountriesInfoUseCase(
        object : DefaultAppVersionRepository {
            override suspend fun getAppVersion(): String = defaultIso
        },
        object : CountryInfoSource {
            override fun get(): List<CountryInfoEntity> = countries
        },
    )

    @Test
    fun defaultCountryMovesToTheTopAndTheRestKeepTheirOrder() {
        val result = runBlocking { useCase("US")() }
        assertEquals(listOf("US", "DE", "FR"), result.map { it.countryIsoCode })
    }

    @Test
    fun noDefaultOrAnUnknownDefaultLeavesTheListAsItIs() {
        // assertEquals compares list contents, so these also pass for a copy in the same order.
        assertEquals(countries, runBlocking { useCase("")() })
        assertEquals(countries, runBlocking { useCase("JP")() })
    }
}
