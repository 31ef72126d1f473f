/*
 * Three feed origins: the main feed, one video by id, or a typed local feed around a selected
 * video.
 */
package us.calrivo.videofeed.controller.store

import app.feed.action.FeedSource as LocalFeedType

sealed interface FeedSource {

    data object Main : FeedSource

    data class Single(val videoId: String) : FeedSource

    data class Local(val selectedVideoId: String, val localFeedType: LocalFeedType) : FeedSource
}
