package app.video

import us.calrivo.user.video.domain.model.UserVideoEntity

data class VideoItem(
    val id: String,
    val userId: String,
    val previewUrl: String,
    val viewCount: Long,
    val isBlocked: Boolean,
    val isOnModeration: Boolean,
) {

    /**
     * Maps a domain entity, taking its thumbnail as the preview; a video still being processed is
     * shown as under moderation.
     */
    constructor(media: UserVideoEntity) : this(
        id = media.id,
        userId = media.author.id,
        previewUrl = media.thumbUrl,
        viewCount = media.views,
        isBlocked = media.isBlocked,
        isOnModeration = media.isProcessing
    )
}
