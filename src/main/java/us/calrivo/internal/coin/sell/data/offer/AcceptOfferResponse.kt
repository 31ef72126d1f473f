/*
 * Decodes the reply to accepting an offer: the provider URL from the "provider_url" key and the
 * nested order's id.
 */
package us.calrivo.internal.coin.sell.data.offer

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class AcceptOfferResponse(
    @SerialName(value = "provider_url")
    val providerUrl: String,
    val order: OrderResponse,
) {
    @Serializable
    data class OrderResponse(
        val id: String,
    )
}
