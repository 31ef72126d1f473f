package us.calrivo.videoplayer.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.exoplayer2.j_2

/**
 * Ties the player to a lifecycle: pauses on ON_PAUSE and calls c() on ON_RESUME, ignoring every
 * other event.
 */
internal class VideoViewObserver(
    private val player: j_2
) : LifecycleEventObserver {

    override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_PAUSE -> player.pause()
            Lifecycle.Event.ON_RESUME -> player.c()
            else -> {}
        }
    }
}
