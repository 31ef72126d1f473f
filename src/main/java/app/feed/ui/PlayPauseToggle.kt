package app.feed.ui

import androidx.compose.runtime.MutableState

/** Play/pause toggle: calls the matching click handler and flips the playing state. */
class PlayPauseToggle(
    private val isPlaying: MutableState<Boolean>,
    private val pauseClick: () -> Unit,
    private val playClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // The handler is chosen from the state before it flips, so a playing item gets pauseClick.
        if (isPlaying.value) pauseClick() else playClick()
        isPlaying.value = !isPlaying.value
    }
}
