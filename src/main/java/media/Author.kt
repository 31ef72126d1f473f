package media

/** The author of a media item as the feed and media screens show it. */
data class Author(
    val id: String,
    val login: String,
    val avatarUrl: String?,
    val isIdentityConfirmed: Boolean,
    val isBlockable: Boolean,
    val isFollowed: Boolean,
)
