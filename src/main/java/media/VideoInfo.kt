package media

/**
 * The playable files of a video: a download url, one stream per bitrate, the optional scrubbing
 * strip and the first frame shown before playback.
 */
data class VideoInfo(
    val url: String?,
    val bitrates: List<Bitrate>,
    val scroll: ScrollInfo?,
    val firstFrame: Image,
) {
    data class Bitrate(val url: String, val bitrate: Int, val codec: String)

    /** Thumbnails along the timeline: each frame image covers the time codes it lists. */
    data class ScrollInfo(val url: String, val frames: List<Frame>) {
        data class Frame(val timeCode: List<Double>, val image: String)
    }
}
