/*
 * Holds every argument of one VideoPlayerElement call: the player session, pager state, page
 * index, feed item, callbacks, playing flag and three bitmasks. When Compose invokes it with a
 * Composer, that same call runs again with the captured values.
 */
package app.feed.ui

import android.widget.FrameLayout
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import video.cache.PlaybackSession
import video.viewdata.VideoFeedItem

/** Restart callback that re-invokes [VideoPlayerElement] with the captured arguments and updated changed flags. */
class FeedPagerWrapper(
    private val feedPlayer: PlaybackSession,
    private val pagerState: w0.b_2,
    private val index: Int,
    private val video: VideoFeedItem,
    private val onSwitchFeed: (Int) -> Unit,
    private val pauseClick: () -> Unit,
    private val playClick: () -> Unit,
    private val onPlayerAttached: (FrameLayout) -> Unit,
    private val onPreviewLoaded: (Boolean) -> Unit,
    private val onPlayStarted: (String) -> Unit,
    private val onPlayerReady: (() -> Unit)?,
    private val isPlaying: Boolean,
    private val changed: Int,
    private val changed1: Int,
    private val defaults: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * The incoming p2 is not used; the flags stored at construction drive the call instead.
     */
    override fun invoke(p1: Composer, p2: Int) {
        // OR-ing 1 sets the lowest bit of the first mask only; the second mask goes through
        // updateChangedFlags as is, and defaults is passed unchanged.
        VideoPlayerElement(feedPlayer, pagerState, index, video, onSwitchFeed, pauseClick, playClick, onPlayerAttached, onPreviewLoaded, onPlayStarted, onPlayerReady, isPlaying, p1, updateChangedFlags(changed or 1), updateChangedFlags(changed1), defaults)
    }
}
