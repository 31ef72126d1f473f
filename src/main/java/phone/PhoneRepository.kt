package phone

import android.content.SharedPreferences
import app.repository.api.DefaultAppVersionRepository
import phone.countries.CountryIsoCodeStore

/**
 * Keeps the ISO code of the country the user chose for a phone number, and offers it as the
 * default country the next time the country list is shown.
 */
class PhoneRepository(
    private val preferences: SharedPreferences,
) : CountryIsoCodeStore, DefaultAppVersionRepository {

    override suspend fun saveCountryIsoCode(countryIsoCode: String) {
        preferences.edit().putString(KEY_COUNTRY_ISO_CODE, countryIsoCode).apply()
    }

    /** The saved ISO code, or an empty string while none was saved. */
    override suspend fun getAppVersion(): String =
        preferences.getString(KEY_COUNTRY_ISO_CODE, null).orEmpty()

    private companion object {
        const val KEY_COUNTRY_ISO_CODE = "phone_country_iso_code"
    }
}
