/*
 * Gives a limit's code and range; the JSON keys match the property names.
 */
package us.calrivo.internal.coin.sell.data.offer

import kotlinx.serialization.Serializable
import us.calrivo.network.model.RangeResponse

@Serializable
internal data class LimitResponse(
    val code: String,
    val range: RangeResponse,
)
