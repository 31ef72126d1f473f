package app.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * Registers a lifecycle observer tied to the nearest [LocalLifecycleOwner]. The callback is
 * invoked for every [Lifecycle.Event] and the observer is automatically removed once the
 * composable leaves the composition.
 */
@Composable
fun lifecycleEventEffect(owner: LifecycleOwner = LocalLifecycleOwner.current, onEvent: Function2<LifecycleOwner, Lifecycle.Event, Unit>,) {
    val currentOnEvent = rememberUpdatedState(onEvent)
    // Keyed only on owner, so a changed onEvent alone does not re-register the observer.
    DisposableEffect(owner) {
        val observer = LifecycleObserverAdapter { source, event -> currentOnEvent.value(source, event) }
        // A late-added observer still receives events up to the current state, so ON_CREATE can
        // arrive here.
        owner.lifecycle.addObserver(observer)
        onDispose { owner.lifecycle.removeObserver(observer) }
    }
}
