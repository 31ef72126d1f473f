/*
 * Serializable button model of three strings plus a Float delay, which is serialized under the key
 * delay_sec.
 */
package us.calrivo.videofeed.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VideoButtonResponse(
    val color: String,
    val text: String,
    val url: String,
    @SerialName("delay_sec")
    val delay: Float
)
