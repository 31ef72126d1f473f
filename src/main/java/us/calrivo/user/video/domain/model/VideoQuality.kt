package us.calrivo.user.video.domain.model

/**
 * Stream qualities from the lowest to the highest; minBitRate is the bitrate a source of this
 * quality needs at least. High H.264 and H.265 share the same value.
 */
enum class VideoQuality(val minBitRate: Long, val codec: String) {
    H264_LOW(2 * 1024 * 1024L, "h264"),
    H264_MEDIUM(3 * 1024 * 1024L, "h264"),
    H264_HIGH(4 * 1024 * 1024L, "h264"),
    H265_HIGH(4 * 1024 * 1024L, "h265"),
}
