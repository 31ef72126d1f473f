package app.video

import us.calrivo.user.video.domain.model.UserVideoEntity

data class Video(
    val id: String,
    val userId: String,
    val previewUrl: String,
    val viewCount: Long,
    val isBlocked: Boolean,
    val isOnModeration: Boolean,
) {

    /**
     * Maps a domain entity, taking the first preview variant's URL as the preview.
     */
    constructor(media: UserVideoEntity) : this(
        id = media.id,
        userId = media.userVideoCreatedId,
        previewUrl = media.preview.variants.first().url,
        viewCount = media.viewCountStat,
        isBlocked = media.isBlocked,
        isOnModeration = media.isOnModeration
    )
}
