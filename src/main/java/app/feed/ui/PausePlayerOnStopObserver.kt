/*
 * A lifecycle observer that pauses the session's player when its owner stops, and writes true into
 * the shared isPlaying state.
 */
package app.feed.ui

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import video.cache.PlaybackSession

class PausePlayerOnStopObserver(
    private val feedPlayer: PlaybackSession,
    private val isPlaying: MutableState<Boolean>,
) : LifecycleEventObserver {
    /**
     * Only ON_STOP acts. Every other event falls to the no-op branch, so nothing here resumes
     * playback.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_STOP -> {
                feedPlayer.player.pause()
                isPlaying.value = true
            }

            else -> Unit
        }
    }
}
