/*
 * Serializable exchange offer linking a base coin and amount to a quote currency, amount, fee
 * percent and rate, plus a provider and an execution-duration range. Numeric values stay strings,
 * leaving parsing to callers.
 */
package us.calrivo.order.data.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import us.calrivo.network.model.RangeResponse
import us.calrivo.network.model.ido.InnerCoinRequest

@Serializable
data class ExchangeOfferResponse(
    val id: String,
    @SerialName("base_currency") val baseCurrency: InnerCoinRequest,
    @SerialName("base_amount") val baseAmount: String,
    @SerialName("quote_currency") val quoteCurrency: String,
    @SerialName("quote_amount") val quoteAmount: String,
    @SerialName("quote_fee_percent") val quoteFeePercent: String,
    @SerialName("quote_rate") val quoteRate: String,
    val provider: ExchangeProviderResponse,
    @SerialName("execution_duration") val executionDuration: RangeResponse
)
