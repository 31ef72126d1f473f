/*
 * Contract for feed video items: id, title, playability and a list of bitrate entries.
 */
package video.viewdata

import app.cache4.BitrateEntity

interface VideoFeedItem {
    val id: String

    val title: String

    val isPlayable: Boolean

    val items: List<BitrateEntity>
}
