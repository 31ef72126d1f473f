/*
 * Runs one of two end-of-launch jobs chosen by kind. Kind 0 stamps the current uptime as the
 * cold-start end. It then sends the tracker's callback either the cold-start timings, with the
 * launch context and first-activity details, or an error naming the first missing or out-of-range
 * value. Any other kind removes an observer from a lifecycle, with tracker and payload cast to
 * those types.
 */
package app.startup.tracker

import android.os.SystemClock
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import app.startup.StartupMetrics
import app.startup2.AppLaunchData
import app.startup2.AppStateInfo

class ColdStartResult(val tracker: Any?, val kind: Int, val payload: Any?) : () -> Unit {
    override fun invoke() {
        val message: String
        val data: AppLaunchData
        when (this.kind) {
            0 -> {
                val startupMetrics = StartupMetrics
                val endTime = SystemClock.uptimeMillis()
                startupMetrics.appOnCreateEndTime = endTime

                val processForkTime = startupMetrics.processForkTime
                // Valid only when every timestamp is known and the launch took under 30 seconds
                val valid = (processForkTime != 0L &&
                        startupMetrics.contentProviderTime != 0L &&
                        startupMetrics.appStartTime != 0L &&
                        startupMetrics.appOnCreateTime != 0L &&
                        StartupMetrics.appOnCreateEndTime != 0L &&
                        StartupMetrics.appOnCreateEndTime - processForkTime < 30000L)

                // tracker is typed Any? so one class serves both kinds; a wrong type fails here
                // with ClassCastException.
                val tracker = this.tracker as AppLaunchTracker

                if (valid) {
                    tracker.appLaunchCallback.invoke(
                        AppLaunchData.ColdStartUpData(
                            StartupMetrics.ColdStartTimings(),
                            this.payload as AppStateInfo,
                            StartupMetrics.startupLabel,
                            StartupMetrics.startupSource,
                            StartupMetrics.launchIntent
                        )
                    )
                } else {
                    val appLaunchCallback = tracker.appLaunchCallback
                    // Branches are checked in the same order as the validity test, so the message
                    // names the first failing value. For example, fork at 1000 and end at 32000
                    // give 31000, which is at least 30000 and produces the exceeded message with
                    // 31000.
                    message = when {
                        StartupMetrics.processForkTime == 0L -> "Not able to track process start time"
                        StartupMetrics.contentProviderTime == 0L -> "Not able to track content provider start time"
                        StartupMetrics.appStartTime == 0L -> "Not able to App created. Please make sure that AppStartUpTracer.start() added before super.onCreate() on App OnCreate."
                        StartupMetrics.appOnCreateTime == 0L -> "Not able to track the end of App.onCreate()"
                        StartupMetrics.appOnCreateEndTime == 0L -> "Not able to track first draw"
                        StartupMetrics.appOnCreateEndTime - StartupMetrics.processForkTime >= 30000L -> {
                            val diff = StartupMetrics.appOnCreateEndTime - StartupMetrics.processForkTime
                            StringBuilder("Process start to first draw is ").append(diff)
                                .append(". it exceeded 30 Sec. check android.os.Process.getStartUptimeMillis() returning right values")
                                .toString()
                        }
                        else -> "unknown"
                    }

                    // Errors go to the same callback as successful data, wrapped as
                    // ErrorRetrievingAppLaunchData around an IllegalStateException.
                    data = AppLaunchData.ErrorRetrievingAppLaunchData(IllegalStateException(message))
                    appLaunchCallback.invoke(data)
                }
            }
            else -> {
                (this.tracker as Lifecycle).removeObserver(this.payload as LifecycleObserver)
            }
        }
    }
}
