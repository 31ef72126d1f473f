/*
 * Holds the JSON form of a video's info, decoded with kotlinx.serialization, and maps its bitrate
 * and scroll parts to VideoInfo entities through their toEntity methods.
 */
package us.calrivo.videofeed.data.model

import media.VideoInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import us.calrivo.network.model.image.ImageResponse

/**
 * The JSON key "download_url" fills url and "frame1" fills firstFrame; url and scroll accept null.
 */
@Serializable
data class VideoInfoResponse(
    @SerialName("download_url")
    val url: String?,
    val bitrates: List<BitrateResponse>,
    val scroll: ScrollInfoResponse?,
    @SerialName("frame1")
    val firstFrame: ImageResponse
) {

    @Serializable
    data class BitrateResponse(
        val url: String,
        val bitrate: Int,
        val codec: String
    ) {
        fun toEntity() = VideoInfo.Bitrate(url, bitrate, codec)
    }

    @Serializable
    data class ScrollInfoResponse(
        @SerialName("base_url")
        val url: String,
        val frames: List<ScrollFrameResponse>,
    ) {

        /**
         * Frames are converted one by one in order, so the entity keeps the JSON order.
         */
        fun toEntity() = VideoInfo.ScrollInfo(url, frames.map { it.toEntity() })

        @Serializable
        data class ScrollFrameResponse(
            @SerialName("tc")
            val timeCode: List<Double>,
            @SerialName("img")
            val image: String,
        ) {
            // The decoded timecode list is passed on as is, with no check of its length.
            fun toEntity() = VideoInfo.ScrollInfo.Frame(timeCode, image)
        }
    }
}
