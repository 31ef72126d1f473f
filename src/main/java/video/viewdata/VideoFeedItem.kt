package video.viewdata

import feed.VideoItem

/**
 * Feed entry that groups video items under one title and id.
 */
interface VideoFeedItem {
    val id: String

    val title: String

    val isPlayable: Boolean

    val items: List<VideoItem>
}
