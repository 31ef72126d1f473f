/*
 * Decodes one quote_details entry, reading the base_limit code and range plus the quote_currency
 * object from their snake_case JSON keys.
 */
package us.calrivo.internal.coin.sell.data.term

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import us.calrivo.network.model.CurrencyResponse

@Serializable
data class QuoteDetailsResponse(
    @SerialName("base_limit") val baseLimit: CurrencyRangeResponse,
    @SerialName("quote_currency") val quoteCurrency: CurrencyResponse
)
