/*
 * Forwards a host lifecycle's start, resume, pause and stop events onto a screen's own lifecycle
 * registry, so the screen's lifecycle follows the owner this observer is added to. On stop it
 * first saves the screen's state into the given bundle and only then moves the registry to
 * stopped.
 */
package us.calrivo.core.navigation

import android.os.Bundle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

class RegisterLifecycleListenerObserver(
    private val screen: AndroidScreenLifecycleOwner,
    private val savedState: Bundle
) :
    DefaultLifecycleObserver {
    override fun onPause(owner: LifecycleOwner) {
        screen.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    }

    override fun onResume(owner: LifecycleOwner) {
        screen.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    override fun onStart(owner: LifecycleOwner) {
        screen.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    override fun onStop(owner: LifecycleOwner) {
        // State is saved before ON_STOP is dispatched, so the screen is still started while its
        // state providers are asked for their state.
        screen.savedStateRegistryController.performSave(savedState)
        screen.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }
}
