/*
 * Serializable pairing of a currency code with its range from the shared network model.
 */
package us.calrivo.internal.coin.sell.data.term

import kotlinx.serialization.Serializable
import us.calrivo.network.model.RangeResponse

@Serializable
data class CurrencyRangeResponse(
    val code: String,
    val range: RangeResponse
)
