package us.calrivo.bto.view.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.banner2.ResumeEvent
import app.store.StoreLambda

/**
 * Lifecycle callback of the BTO web view screen: each ON_RESUME sends [ResumeEvent] through
 * [sendAction]; other events are ignored (as BtoViewScreen's lifecycle effect does).
 */
fun onLifecycleEvent(sendAction: StoreLambda, owner: LifecycleOwner, event: Lifecycle.Event) {
    if (event == Lifecycle.Event.ON_RESUME) {
        sendAction(ResumeEvent)
    }
}
