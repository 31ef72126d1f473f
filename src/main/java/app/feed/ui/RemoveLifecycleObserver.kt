package app.feed.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleOwner

/**
 * Detaches the stop observer when the effect leaves composition or its lifecycle key changes.
 */
class RemoveLifecycleObserver(
    private val observer: PausePlayerOnStopObserver,
    private val lifecycleOwnerState: State<LifecycleOwner>,
) : DisposableEffectResult {
    override fun dispose() {
        // Reads the state at dispose time, so the owner removed from is the latest one held by the
        // state.
        lifecycleOwnerState.value.lifecycle.removeObserver(observer)
    }
}
