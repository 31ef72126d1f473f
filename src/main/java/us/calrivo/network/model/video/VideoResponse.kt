/*
 * Holds the video payload as kotlinx.serialization decodes it and turns it into cache entities.
 * Each nested response has its own toEntity, and the outer toEntity calls them on the way down, so
 * bitrates, scroll frames and the first frame are converted in one pass.
 */
package us.calrivo.network.model.video

import app.cache4.BitrateEntity
import app.cache4.VideoEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import us.calrivo.network.model.image.ImageResponse

@Serializable
data class VideoResponse(
    @SerialName(value = "download_url")
    val url: String?,
    val bitrates: List<BitrateResponse>,
    val scroll: ScrollInfoResponse?,
    @SerialName(value = "frame1")
    val firstFrame: ImageResponse
) {
    /**
     * A null scroll block stays null in the entity, while bitrates are mapped in order into a new
     * ArrayList.
     */
    fun toEntity() = VideoEntity(
        url,
        ArrayList(bitrates.map { it.toEntity() }),
        scroll?.toEntity(),
        firstFrame.toEntity()
    )

    @Serializable
    data class BitrateResponse(
        val url: String,
        val bitrate: Long,
        val codec: String
    ) {
        fun toEntity() = BitrateEntity(url, bitrate, codec)
    }

    @Serializable
    data class ScrollInfoResponse(
        @SerialName(value = "base_url")
        val url: String,
        val frames: List<ScrollFrameResponse>
    ) {
        fun toEntity() = VideoEntity.ScrollInfo(
            url,
            ArrayList(frames.map { it.toEntity() })
        )

        @Serializable
        data class ScrollFrameResponse(
            @SerialName(value = "tc")
            val timeCode: List<Double>,
            @SerialName(value = "img")
            val image: String
        ) {
            fun toEntity() = VideoEntity.ScrollInfo.ScrollFrame(
                timeCode,
                image
            )
        }
    }
}
