package us.calrivo.user.video.domain.analytics

/**
 * Where a video was opened from; key is the value sent with analytics events.
 */
enum class ViewSourceEntity(val key: String) {
    RECOMMENDATIONS("Recommendations"),
    FOLLOWINGS("Followings"),
    OTHER_USER_PROFILE("OtherUserProfile"),
    MY_USER_PROFILE("MyUserProfile"),
    MEDIA_SEARCH("MediaSearch"),
    CHALLENGE("Challenge"),
    DIRECT_LINK("DirectLink"),
    AUDIO("Audio"),
}
