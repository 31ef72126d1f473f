package app.feed.ui

import androidx.compose.runtime.MutableState
import engine.PlayerEngine
import video.viewdata.VideoFeedItem

/**
 * Player listener that reports the item's title and marks the first frame ready once a source
 * loads.
 */
class FeedSwitchCallback(
    private val onUrlChanged: (String) -> Unit,
    private val video: VideoFeedItem,
    private val isReady: MutableState<Boolean>,
) : PlayerEngine.Listener {
    override fun onSourceLoaded() {
        onUrlChanged(video.title)
        isReady.value = true
    }
}
