/*
 * Describes a country for phone input: name resource, dialing code, mask, ISO code, call and SMS
 * availability.
 */
package app.country

import androidx.annotation.StringRes

data class CountryInfoEntity(
    @StringRes val countryNameRes: Int,
    val countryCode: String,
    val maskFormat: String,
    val countryIsoCode: String,
    val isCallAvailable: Boolean,
    val isSmsAvailable: Boolean,
)
