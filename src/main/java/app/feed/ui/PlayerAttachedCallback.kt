package app.feed.ui

import android.widget.FrameLayout
import androidx.compose.runtime.MutableState

/** Marks playback as running and resets the first-frame flag; the listener is registered while the page is current. */
class PlayerAttachedCallback(
    private val isPlaying: MutableState<Boolean>,
    private val isFirstFrameLoad: MutableState<Boolean>,
) : Function1<FrameLayout, Unit> {
    override fun invoke(p1: FrameLayout) {
        isPlaying.value = true
        isFirstFrameLoad.value = false
    }
}
