package app.launch

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.SystemClock
import androidx.core.content.pm.PackageInfoCompat
import app.activity.tracker.ActivityTracker
import app.activity.tracker.MainThreadQueue
import app.startup.StartupMetrics
import app.startup.tracker.AppLaunchTracker
import app.startup.tracker.ColdStartReport
import app.startup.tracker.ColdStartResult
import app.startup2.AppStateInfo
import tech.galdero.startup_instrumentation.internals.data.ActivityState
import tech.galdero.startup_instrumentation.internals.data.AppUpdateStartStatus

/**
 * Posted by AppLaunchTracker on a worker thread for each resumed activity (kind 1, the only kind it
 * posts). The first resume of the process reports the cold start (ColdStartResult kind 0); a later
 * resume that follows the app's last stop (StartupMetrics.startTimeMillis) reports a warm or hot
 * start (ColdStartReport). activityKey is the record key ActivityTracker.recordStop returned.
 * The app state is read from disk here, off the main thread; the records are read on the main
 * thread, where ActivityTracker writes them.
 */
class ActivityResumeTask(
    val activity: Activity,
    val activityKey: String,
    val tracker: AppLaunchTracker,
    val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            1 -> reportResume()
            else -> throw IllegalArgumentException("ActivityResumeTask: unknown kind $kind")
        }
    }

    private fun reportResume() {
        val appStateInfo = appStateInfo(activity.applicationContext)
        val processInfo = ActivityManager.RunningAppProcessInfo()
        ActivityManager.getMyMemoryState(processInfo)
        MainThreadQueue.mainHandler.post {
            if (!StartupMetrics.reported) {
                StartupMetrics.reported = true
                lastReportedStop = StartupMetrics.startTimeMillis
                ColdStartResult(tracker, 0, appStateInfo).invoke()
                return@post
            }
            val lastStop = StartupMetrics.startTimeMillis
            // Resumes while the app stays in the foreground are no launches: only the first resume
            // after each stop of the app is reported.
            if (lastStop == null || lastStop == lastReportedStop) return@post
            val createRecord = ActivityTracker.createdRecords[activityKey] ?: return@post
            lastReportedStop = lastStop
            val startRecord = ActivityTracker.stateRecords[activityKey]
            val activityState = when {
                // Created after the app went to the background: a warm start.
                createRecord.uptimeMillis >= lastStop ->
                    if (createRecord.hasSavedState) ActivityState.CREATED_WITH_STATE else ActivityState.CREATED_NO_STATE
                // Only started again (it was stopped): a hot start from onStart.
                startRecord != null && startRecord.uptimeMillis >= lastStop -> ActivityState.STARTED
                else -> ActivityState.RESUMED
            }
            ColdStartReport(activityKey, tracker, processInfo, createRecord, appStateInfo, activityState).invoke()
        }
    }

    companion object {
        /** The preference file of the startup tracker (StartupTask writes last_activity_time there). */
        private const val PREFS = "appUpgradeInfoPref"

        /** The app stop (uptime) the last warm/hot report followed; touched on the main thread only. */
        private var lastReportedStop: Long? = null

        @Volatile
        private var cachedState: AppStateInfo? = null

        /** Read once per process: the stored history is updated for the next process as it is read. */
        @Synchronized
        private fun appStateInfo(context: Context): AppStateInfo {
            cachedState?.let { return it }
            val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            val versionName = packageInfo.versionName ?: ""
            val versionCode = PackageInfoCompat.getLongVersionCode(packageInfo).toString()
            val names = prefs.list("installed_version_names")
            val codes = prefs.list("installed_version_codes")
            val status = when {
                codes.isEmpty() ->
                    if (packageInfo.firstInstallTime == packageInfo.lastUpdateTime) AppUpdateStartStatus.FIRST_START_AFTER_FRESH_INSTALL
                    else AppUpdateStartStatus.FIRST_START_AFTER_CLEAR_DATA
                codes.last() != versionCode -> AppUpdateStartStatus.FIRST_START_AFTER_UPGRADE
                else -> AppUpdateStartStatus.NORMAL_START
            }
            if (codes.lastOrNull() != versionCode) {
                names += versionName
                codes += versionCode
            }
            val nowRealtime = SystemClock.elapsedRealtime()
            val lastLaunchRealtime = prefs.getLong("last_cold_launch_realtime", -1L)
            // elapsedRealtime restarts with the device, so a crash stamp only compares with the
            // previous launch's stamp while both are not later than now (same boot).
            val crashRealtime = prefs.getLong("crash_realtime", -1L)
            val crashed = when {
                lastLaunchRealtime < 0L || lastLaunchRealtime > nowRealtime -> null
                else -> crashRealtime in lastLaunchRealtime..nowRealtime
            }
            val fingerprint = prefs.getString("os_fingerprint", null)
            val exitInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
                    .getHistoricalProcessExitReasons(context.packageName, 0, 1).firstOrNull()
            } else {
                null
            }
            val info = AppStateInfo(
                status,
                packageInfo.firstInstallTime,
                packageInfo.lastUpdateTime,
                prefs.getLong("last_activity_time", 0L),
                prefs.getLong("last_cold_launch_time", 0L),
                names,
                ArrayList(codes),
                crashed,
                if (crashed == true) prefs.getString("crash_message", null) else null,
                fingerprint?.let { it != Build.FINGERPRINT },
                exitInfo,
            )
            prefs.edit()
                .putString("installed_version_names", names.joinToString("\n"))
                .putString("installed_version_codes", codes.joinToString("\n"))
                .putLong("last_cold_launch_time", System.currentTimeMillis())
                .putLong("last_cold_launch_realtime", nowRealtime)
                .putString("os_fingerprint", Build.FINGERPRINT)
                .apply()
            cachedState = info
            return info
        }

        private fun SharedPreferences.list(key: String): MutableList<String> =
            getString(key, null)?.split("\n")?.filter { it.isNotEmpty() }?.toMutableList() ?: mutableListOf()
    }
}
