/*
 * Runs an action on ON_CREATE while a shared MutableState flag is true, then clears the flag so
 * later creations skip it.
 */
package us.calrivo.coreui.compose.utils

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class InitialActionObserver(
    private val pendingState: MutableState<Boolean>,
    private val action: () -> Unit
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_CREATE && pendingState.value) {
            action()
            // The flag is set after the action, so an action that throws leaves it true.
            pendingState.value = false
        }
    }
}
