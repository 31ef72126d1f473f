/*
 * Serializable country details; an absent countryIsoCode decodes as empty, and absent availability
 * flags decode as true.
 */
package us.calrivo.phone.add.data

import kotlinx.serialization.Serializable

@Serializable
data class CountryInfoResponse(
    val countryCode: String,
    val maskFormat: String,
    val countryIsoCode: String = "",
    val isCallAvailable: Boolean = true,
    val isSmsAvailable: Boolean = true,
)
