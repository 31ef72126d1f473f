package app.phone.add

import android.content.res.Resources
import app.country.CountryInfoEntity
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberType
import phone.countries.CountryInfoSource
import us.calrivo.R
import us.calrivo.auth.phone.data.CountryInfoResponse

/**
 * The phone screens' country list: every region with a phone numbering plan whose ISO code has a
 * phone_auth_country_* name, with its dial code ("+44") and a mask made from the region's example
 * mobile number (its digits become the '0' slots, its separators stay: "0000 000000"). Sorted by
 * the names in the current locale ([resources] resolves them).
 */
class CountriesRepositoryImpl(val resources: Resources) : CountryInfoSource {

    private val phoneNumberUtil = PhoneNumberUtil.getInstance()

    // Built once: the numbering plans do not change while the app runs.
    private val countries: List<CountryInfoEntity> by lazy {
        phoneNumberUtil.supportedRegions
            .mapNotNull { toResponse(it) }
            .map { it.toCountryInfo() }
            .filter { it.countryNameRes != R.string.phone_auth_country_unknown }
    }

    // Sorted on every call, so a locale change while the app runs reorders the list.
    override fun get(): List<CountryInfoEntity> = countries.sortedWith(StringResourceComparator(this))

    // Null for a region without any example number: no mask can be made for it.
    private fun toResponse(region: String): CountryInfoResponse? {
        val example = phoneNumberUtil.getExampleNumberForType(region, PhoneNumberType.MOBILE)
            ?: phoneNumberUtil.getExampleNumber(region)
            ?: return null
        val dialCode = "+${example.countryCode}"
        // The international form is "+44 7400 123456"; what follows the dial code is the mask.
        val number = phoneNumberUtil.format(example, PhoneNumberFormat.INTERNATIONAL).removePrefix(dialCode).trim()
        val mask = number.map { if (it.isDigit()) '0' else it }.joinToString("")
        return CountryInfoResponse(countryCode = dialCode, maskFormat = mask, countryIsoCode = region.lowercase())
    }
}
