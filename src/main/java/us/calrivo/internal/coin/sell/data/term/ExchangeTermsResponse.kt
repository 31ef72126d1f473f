/*
 * Decodes the exchange terms payload, reading the JSON quote_details array into items.
 */
package us.calrivo.internal.coin.sell.data.term

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ExchangeTermsResponse(
    @SerialName("quote_details") val items: List<QuoteDetailsResponse>
)
