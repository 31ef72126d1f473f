/*
 * Pairs a fee percent string with the limit it applies to within an offer's fee limits.
 */
package us.calrivo.internal.coin.sell.data.offer

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class FeeLimitResponse(
    @SerialName("fee_percent") val feePercent: String,
    @SerialName("limit") val limit: LimitResponse,
)
