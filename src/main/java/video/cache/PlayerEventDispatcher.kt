package video.cache

import android.annotation.SuppressLint
import androidx.media3.common.PlaybackException
import Y2.o_2
import Y2.s_2
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Relays player callbacks to every registered listener.
 */
class PlayerEventDispatcher : s_2.c_2 {

    interface PlayerEventListener {
        fun onError(error: PlaybackException)
        fun onPlayingChanged(isPlaying: Boolean)
        fun onAutoTransition()
    }

    /**
     * Copy-on-write lets listeners be added or removed while an event is dispatched.
     */
    val listeners = CopyOnWriteArrayList<PlayerEventListener>()

    @SuppressLint("NewApi")
    override fun a(error: PlaybackException) {
        listeners.forEach { it.onError(error) }
    }

    @SuppressLint("NewApi")
    override fun d(isPlaying: Boolean) {
        listeners.forEach { it.onPlayingChanged(isPlaying) }
    }

    @SuppressLint("NewApi")
    override fun d0(player: o_2, reason: Int) {
        // Only reason 0 is forwarded as an automatic transition; other reasons are ignored.
        if (reason == 0) {
            listeners.forEach { it.onAutoTransition() }
        }
    }

}
