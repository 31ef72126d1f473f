/*
 * Keeps a media player in step with a lifecycle owner, pausing playback on ON_PAUSE and starting
 * it again on ON_RESUME.
 */
package us.calrivo.videoplayer.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.Player

internal class VideoViewObserver(
    private val player: Player
) : LifecycleEventObserver {

    override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
        // Every other event, ON_DESTROY included, is ignored, so this observer never releases the
        // player.
        when (event) {
            Lifecycle.Event.ON_PAUSE -> player.pause()
            Lifecycle.Event.ON_RESUME -> player.play()
            else -> {}
        }
    }
}
