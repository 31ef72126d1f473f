/*
 * Passes the player's error, playing-state and media-item-transition callbacks on to every
 * registered PlayerEventListener, in the order they were registered.
 */
package video.cache

import android.annotation.SuppressLint
import androidx.media3.common.PlaybackException
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import java.util.concurrent.CopyOnWriteArrayList

class PlayerEventDispatcher : Player.Listener {

    interface PlayerEventListener {
        fun onError(error: PlaybackException)
        fun onPlayingChanged(isPlaying: Boolean)
        fun onAutoTransition()
    }

    /**
     * Copy-on-write, so listeners can be added or removed during a dispatch without disturbing the
     * loop.
     */
    val listeners = CopyOnWriteArrayList<PlayerEventListener>()

    @SuppressLint("NewApi")
    override fun onPlayerError(error: PlaybackException) {
        listeners.forEach { it.onError(error) }
    }

    @SuppressLint("NewApi")
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        listeners.forEach { it.onPlayingChanged(isPlaying) }
    }

    @SuppressLint("NewApi")
    override fun onMediaItemTransition(player: MediaItem?, reason: Int) {
        // Only reason 0, Player.MEDIA_ITEM_TRANSITION_REASON_REPEAT, is passed on; all other
        // reasons are ignored.
        if (reason == 0) {
            listeners.forEach { it.onAutoTransition() }
        }
    }

}
