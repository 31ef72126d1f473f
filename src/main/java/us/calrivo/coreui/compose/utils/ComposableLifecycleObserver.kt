/*
 * Wraps a callback as a LifecycleEventObserver so it can be added to any Lifecycle, passing each
 * event and its owner straight to the callback without filtering.
 */
package us.calrivo.coreui.compose.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Lifecycle observer
 *
 * @property onEvent Callback for lifecycle events
 */
class ComposableLifecycleObserver(private val onEvent: (LifecycleOwner, Lifecycle.Event) -> Unit) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        onEvent(source, event)
    }
}
