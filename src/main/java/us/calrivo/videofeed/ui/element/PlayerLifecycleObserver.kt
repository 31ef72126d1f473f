/*
 * Pauses the held feed player and sets the shared paused flag to true when the observed lifecycle
 * reaches ON_STOP; every other lifecycle event is ignored.
 */
package us.calrivo.videofeed.ui.element

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.image3.StableHolder
import video.cache.FeedPlayer

class PlayerLifecycleObserver(
    private val playerHolder: StableHolder<FeedPlayer>,
    private val pausedState: MutableState<Boolean>
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_STOP -> {
                playerHolder.value.player.pause()
                // Writing the MutableState lets Compose readers of the flag see a pause caused by
                // the lifecycle rather than by the user.
                pausedState.value = true
            }
            else -> {}
        }
    }
}
