/*
 * Flags StartupMetrics as in the background or foreground on the app lifecycle's stop and start
 * events; going to the background also stamps startTimeMillis with the current uptime.
 */
package app.activity.tracker

import app.startup.StartupMetrics
import android.os.SystemClock

import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver

class AppLifecycleObserver : LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppStart() {
        StartupMetrics.isInBackground = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppStop() {
        StartupMetrics.isInBackground = true
        StartupMetrics.startTimeMillis = SystemClock.uptimeMillis()
    }
}
