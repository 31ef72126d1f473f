package entity

/**
 * One event of the user's activity feed, as the feed's events map to it
 * (us.calrivo.activityfeed.data.model.ActivityEventDto.toEntity). Every event has an id and a date.
 */
sealed class ActivityEntity {
    abstract val id: String
    abstract val date: Long

    /** Someone commented on one of the user's videos. */
    data class Comment(
        override val id: String,
        override val date: Long,
        val userId: String,
        val userName: String,
        val userAvatar: String?,
        val mediaId: String,
        val mediaPreview: String,
        val commentId: String,
        val commentText: String,
    ) : ActivityEntity()

    /** Someone started following the user. */
    data class Follower(
        override val id: String,
        override val date: Long,
        val userId: String,
        val userName: String,
        val userAvatar: String?,
    ) : ActivityEntity()

    /** Someone liked one of the user's videos. */
    data class Like(
        override val id: String,
        override val date: Long,
        val userId: String,
        val userName: String,
        val userAvatar: String?,
        val mediaId: String,
        val mediaPreview: String,
    ) : ActivityEntity()

    /** A message from the service: title, text and image, with an optional link. The date comes first. */
    data class Generic(
        override val date: Long,
        override val id: String,
        val title: String,
        val text: String,
        val image: String,
        val url: String?,
    ) : ActivityEntity()
}
