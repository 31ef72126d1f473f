/*
 * Lets a plain two-argument function be registered as a LifecycleEventObserver by passing each
 * event and its owner straight through.
 */
package app.ui.compose

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class LifecycleObserverAdapter(val target: Function2<LifecycleOwner, Lifecycle.Event, Unit>) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event,) {
        target(source, event,)
    }
}
