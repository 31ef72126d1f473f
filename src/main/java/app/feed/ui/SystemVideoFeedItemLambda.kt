/*
 * Packs everything one video feed item needs into an object whose invoke() renders
 * SystemVideoFeedItemElement. The constructor captures the card, player session, track container,
 * pager state, position, visibility and click callbacks, and invoke passes each of them on
 * unchanged.
 */
package app.feed.ui

import analytics2.TrackContainer
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.media3.ui.PlayerView
import app.videoview.SystemCard
import video.cache.PlaybackSession

/**
 * All values are fixed at construction, so showing a changed card or visibility needs a new
 * instance.
 */
class SystemVideoFeedItemLambda(
    private val frame: SystemCard.VideoCard,
    private val modifier: Modifier,
    private val feedPlayer: PlaybackSession,
    private val adsVideoTrack: TrackContainer,
    private val pagerState: PagerState,
    private val feedIndex: Int,
    private val isFeedItemVisible: Boolean,
    private val onSwitchFeed: (Int) -> Unit,
    private val pauseClick: () -> Unit,
    private val playClick: () -> Unit,
    private val showMenuClick: () -> Unit,
    private val onButtonClick: (String?) -> Unit,
    private val onPlayerAttached: ((PlayerView) -> Unit)
) {
    @Composable
    operator fun invoke() {
        // feedIndex is passed as the element's index parameter; every other argument keeps its
        // name.
        SystemVideoFeedItemElement(
            frame = frame,
            modifier = modifier,
            feedPlayer = feedPlayer,
            adsVideoTrack = adsVideoTrack,
            pagerState = pagerState,
            index = feedIndex,
            isFeedItemVisible = isFeedItemVisible,
            onSwitchFeed = onSwitchFeed,
            pauseClick = pauseClick,
            playClick = playClick,
            showMenuClick = showMenuClick,
            onButtonClick = onButtonClick,
            onPlayerAttached = onPlayerAttached
        )
    }
}
