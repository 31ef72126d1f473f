package us.calrivo.user.video.domain.model

/** The two tabs of the main feed. */
enum class VideoFeedFilterType {
    RECOMMENDED,
    FOLLOWING,
}
