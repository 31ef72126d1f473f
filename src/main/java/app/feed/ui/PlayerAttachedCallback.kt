package app.feed.ui

import android.widget.FrameLayout
import androidx.compose.runtime.MutableState
import video.cache.PlaybackSession

/** Marks playback as running, resets the first-frame flag and registers the player listener. */
class PlayerAttachedCallback(
    private val isPlaying: MutableState<Boolean>,
    private val isFirstFrameLoad: MutableState<Boolean>,
    private val feedPlayer: PlaybackSession,
    private val listener: FeedSwitchCallback,
) : Function1<FrameLayout, Unit> {
    override fun invoke(p1: FrameLayout) {
        // Playback is marked running before the listener is added, so events from the listener see
        // the updated state.
        isPlaying.value = true
        isFirstFrameLoad.value = false
        feedPlayer.player.addListener(listener)
    }
}
