/*
 * Sealed result of reading launch data. It is either an error, a cold-start record with timings
 * and the first activity's name, referrer and intent, or a warm or hot record for a resumed
 * activity.
 */
package app.startup2

import android.content.Intent
import app.startup.StartupMetrics
import tech.galdero.startup_instrumentation.internals.data.ActivityState

sealed class AppLaunchData {
    data class ErrorRetrievingAppLaunchData(val throwable: IllegalStateException) : AppLaunchData()

    data class ColdStartUpData(
        val startUpMetrics: StartupMetrics.ColdStartTimings,
        val appStateInfo: AppStateInfo,
        val firstActivityName: String?,
        val firstActivityReferrer: String?,
        val firstActivityIntent: Intent?,
    ) : AppLaunchData()

    /**
     * Internal, unlike its two siblings, so only this module can build or read it. Importance and
     * the time since the last app stop may be null.
     */
    internal data class WarmAndHotStartUpData(
        val warmAndHotStartUpMetrics: WarmAndHotStartUpMetrics,
        val appStateInfo: AppStateInfo,
        val activityState: ActivityState,
        val importance: Int?,
        val durationFromLastAppStop: Long?,
        val resumeActivityName: String?,
        val resumeActivityReferrer: String?,
        val resumeActivityIntent: Intent?
    ) : AppLaunchData()
}
