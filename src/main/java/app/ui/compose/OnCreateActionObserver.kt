/*
 * Event callback that runs the wrapped action on ON_CREATE only and ignores every other lifecycle
 * event.
 */
package app.ui.compose

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

internal class OnCreateActionObserver(val action: () -> Unit,) : Function2<LifecycleOwner, Lifecycle.Event, Unit> {
    override fun invoke(source: LifecycleOwner, event: Lifecycle.Event,) {
        if (event == Lifecycle.Event.ON_CREATE) {
            action()
        }
    }
}
