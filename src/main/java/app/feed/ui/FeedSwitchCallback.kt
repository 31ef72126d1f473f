/*
 * A player listener: when the first frame is rendered, it reports the video's title through
 * onUrlChanged and then sets the shared ready state to true.
 */
package app.feed.ui

import androidx.compose.runtime.MutableState
import androidx.media3.common.Player
import video.viewdata.VideoFeedItem

class FeedSwitchCallback(
    private val onUrlChanged: (String) -> Unit,
    private val video: VideoFeedItem,
    private val isReady: MutableState<Boolean>,
) : Player.Listener {
    override fun onRenderedFirstFrame() {
        onUrlChanged(video.title)
        isReady.value = true
    }
}
