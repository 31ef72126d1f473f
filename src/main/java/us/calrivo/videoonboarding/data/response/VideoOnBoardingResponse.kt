/*
 * Serializable video entry whose cover_url and video_url JSON keys map to camelCase properties.
 */
package us.calrivo.videoonboarding.data.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class VideoOnBoardingResponse(
    val id: String,
    val title: String,
    @SerialName("cover_url") val coverUrl: String,
    @SerialName("video_url") val videoUrl: String
)
