/*
 * Kinds of click action on a feed media item, from sharing and liking to moderation and music.
 */
package us.calrivo.videofeed.android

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

    MUSIC
}
