package us.calrivo.user.video.domain.model

/** Entries a video's menu can offer. */
enum class VideoAction {
    SHARE,
    SAVE,
    FOLLOW,
    EDIT,
    VIDEO_QUALITY,
    HIDE,
    REPORT,
    BLOCK,
    DELETE,
    LIKED_USERS,
}
