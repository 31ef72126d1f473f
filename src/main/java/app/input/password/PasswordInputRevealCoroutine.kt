/*
 * Waits 100 ms, then focuses the field; nothing happens when shouldDelay is false.
 */
package app.input.password

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

suspend fun revealPasswordInput(shouldDelay: Boolean, state: FocusRequester) {
    if (shouldDelay) {
        delay(100L)
        state.requestFocus()
    }
}
