/*
 * Holds the min and max bounds as raw strings, read from the JSON keys "min" and "max".
 */
package us.calrivo.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RangeResponse(

    @SerialName("min")
    val min: String,

    @SerialName("max")
    val max: String,
)
