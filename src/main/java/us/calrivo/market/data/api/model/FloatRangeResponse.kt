/*
 * A min/max pair of floats, serialized as a JSON object with keys min and max.
 */
package us.calrivo.market.data.api.model

import kotlinx.serialization.Serializable

@Serializable
data class FloatRangeResponse(
    val min: Float,
    val max: Float,
)
