/*
 * Describes one exchange offer decoded with kotlinx.serialization. It ties together the base coin,
 * the quote currency with its amount, fee percent and rate (all kept as strings), an
 * execution-duration range, the provider and optional fee limits.
 */
package us.calrivo.internal.coin.sell.data.offer

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import us.calrivo.network.model.RangeResponse
import us.calrivo.network.model.ido.InnerCoinRequest

/**
 * Only feeLimits is nullable, so a JSON null is accepted there and nowhere else in this class.
 */
@Serializable
internal data class ExchangeOfferResponse(
    @SerialName("id") val id: String,
    @SerialName("base_currency") val baseCurrency: InnerCoinRequest,
    @SerialName("quote_currency") val quoteCurrency: String,
    @SerialName("quote_amount") val quoteAmount: String,
    @SerialName("quote_fee_percent") val quoteFeePercent: String,
    @SerialName("quote_rate") val quoteRate: String,
    @SerialName("execution_duration") val executionDuration: RangeResponse,
    @SerialName("provider") val provider: ExchangeProviderResponse,
    @SerialName("fee_limits") val feeLimits: List<FeeLimitResponse>?,
)
