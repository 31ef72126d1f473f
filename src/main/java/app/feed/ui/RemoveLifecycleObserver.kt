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
    private val lifecycle = lifecycleOwnerState.value.lifecycle

    override fun dispose() {
        // Uses the lifecycle captured when the effect started, so the owner removed from is the one
        // the observer was added to.
        lifecycle.removeObserver(observer)
    }
}
