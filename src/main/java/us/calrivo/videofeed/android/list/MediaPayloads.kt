/*
 * Names eight media aspects: like, vote, three counts, menu, following, preview.
 */
package us.calrivo.videofeed.android.list

enum class MediaPayloads {
    LIKE, VOTE, COMMENTS_COUNT, SHARE_COUNT, VIEWS_COUNT, MENU, FOLLOWING, PREVIEW;
}
