package app.feed.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/** Waits 400 ms, then clears the first-frame flag. */
suspend fun resetFirstFrame(firstFrame: MutableState<Boolean>) {
    // Holds the first-frame state for 400 ms before clearing it.
    delay(400L)
    firstFrame.value = false
}
