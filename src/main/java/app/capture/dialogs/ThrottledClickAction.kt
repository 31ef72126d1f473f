package app.capture.dialogs

import androidx.compose.runtime.MutableLongState
import app.store.StoreLambda
import app.capture.state.VideoCaptureEvent

// Drops clicks that come less than 500 ms after the last accepted one.
class ThrottledClickAction(
    val clickTimeState: MutableLongState,
    val sendAction: StoreLambda
) : () -> Unit {
    /**
     * The click time starts at 0, so the first click is always accepted.
     */
    override fun invoke() {
        val now = System.currentTimeMillis()
        // Equality passes: a click exactly 500 ms later is sent as Resume.
        if (now - clickTimeState.longValue >= 500L) {
            clickTimeState.longValue = now
            sendAction(VideoCaptureEvent.Resume)
        }
    }
}
