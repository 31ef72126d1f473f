/*
 * Names the actions a tap on a feed media item can request, from sharing and voting to playback
 * control.
 */
package us.calrivo.videofeed.ui

enum class MediaClickAction {
    SHARE,
    LIKE,
    COMMENT,
    PROFILE,
    BLOCK,
    DELETE,
    HIDE,
    REPORT,
    ON_MODERATION,
    SUBSCRIBE_AUTHOR,
    SHOW_MENU,
    PARENT_CLICK,
    VOTE,
    LIKES,
    MUSIC,
    PLAY,
    PAUSE,
}
