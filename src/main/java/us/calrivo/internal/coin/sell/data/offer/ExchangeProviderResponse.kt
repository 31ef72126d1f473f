/*
 * Holds an offer's provider, decoded from the JSON keys id, name and image, all as strings.
 */
package us.calrivo.internal.coin.sell.data.offer

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class ExchangeProviderResponse(
    @SerialName("id") val id: String,
    @SerialName("name") val name: String,
    @SerialName("image") val image: String,
)
