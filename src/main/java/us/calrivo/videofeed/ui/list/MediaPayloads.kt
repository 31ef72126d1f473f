/*
 * Declares nine constant tags with no properties or behavior.
 */
package us.calrivo.videofeed.ui.list

enum class MediaPayloads {
    LIKE, VOTE, COMMENTS_COUNT, SHARE_COUNT, VIEWS_COUNT, MENU, FOLLOWING, PREVIEW, DONATES
}
