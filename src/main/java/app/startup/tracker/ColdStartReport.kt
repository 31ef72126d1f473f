/*
 * Builds a warm or hot start report for one activity from ActivityTracker records and passes it to
 * the tracker's appLaunchCallback. Nothing is reported unless the name has both a stop record and
 * a state record.
 */
package app.startup.tracker

import android.app.ActivityManager
import android.os.SystemClock
import app.activity.tracker.ActivityTracker
import app.startup.StartupMetrics
import app.startup2.AppLaunchData
import app.startup2.AppStateInfo
import app.startup2.WarmAndHotStartUpMetrics
import tech.galdero.startup_instrumentation.internals.data.ActivityState

internal class ColdStartReport(
    val activityName: String,
    val tracker: AppLaunchTracker,
    val processInfo: ActivityManager.RunningAppProcessInfo?,
    val activityInfo: ActivityTracker.ActivityCreateRecord,
    val launchContext: AppStateInfo,
    val activityState: ActivityState,
) : () -> Unit {
    override fun invoke() {
        val stoppedRecords = ActivityTracker.stoppedRecords
        val name = activityName
        if (stoppedRecords.containsKey(name)) {
            val stateRecords = ActivityTracker.stateRecords
            if (stateRecords.containsKey(name)) {
                val appLaunchCallback = tracker.appLaunchCallback
                // All three intervals are measured from the stop record. With stop 5000, created
                // 4200 and state 4700, createTime is 800 and startDelay is 300, while
                // timeSinceStop is the current uptime minus 5000.
                val stopTime =
                    (if (stoppedRecords.containsKey(name)) stoppedRecords[name]!!.uptimeMillis else null)!!
                val timeSinceStop = SystemClock.uptimeMillis() - stopTime
                val createTime =
                    stopTime - ActivityTracker.createdRecords.getValue(name).uptimeMillis
                val startDelay =
                    stopTime - (if (stateRecords.containsKey(name)) stateRecords[name]!!.uptimeMillis else null)!!
                val data = AppLaunchData.WarmAndHotStartUpData(
                    WarmAndHotStartUpMetrics(timeSinceStop, createTime, startDelay),
                    launchContext,
                    activityState,
                    processInfo?.importance,
                    StartupMetrics.startTimeMillis?.let { SystemClock.uptimeMillis() - it },
                    activityInfo.activityName,
                    activityInfo.referrer,
                    activityInfo.intent
                )
                appLaunchCallback.invoke(data)
            }
        }
    }
}
