/*
 * Records foreground and background transitions in the shared StartupMetrics object through
 * lifecycle start and stop callbacks.
 */
package tech.galdero.startup_instrumentation.internals.app_lifecycle

import android.os.SystemClock
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.startup.StartupMetrics as AppState

/**
 * Observes app in background and foreground states.
 */
internal class AppLifecycleObserver : LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppStart() {
        AppState.isInBackground = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppStop() {
        AppState.isInBackground = true
        // Stamped with uptimeMillis, which does not advance during deep sleep.
        AppState.backgroundUptimeMillis = SystemClock.uptimeMillis()
    }
}
