/*
 * Serializable offer holding only the base coin and amount, under the same serial names as
 * ExchangeOfferResponse.
 */
package us.calrivo.order.data.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import us.calrivo.network.model.ido.InnerCoinRequest

@Serializable
data class FallbackExchangeOfferResponse(
    @SerialName("base_currency") val baseCurrency: InnerCoinRequest,
    @SerialName("base_amount") val baseAmount: String
)
