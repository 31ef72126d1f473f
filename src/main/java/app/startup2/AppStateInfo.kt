/*
 * Snapshot of the app's install, update, activity and crash history, carried by both cold and warm
 * or hot launch records.
 */
package app.startup2

import android.app.ApplicationExitInfo
import tech.galdero.startup_instrumentation.internals.data.AppUpdateStartStatus

data class AppStateInfo(
        val status: AppUpdateStartStatus,
        val firstInstallTimeMillis: Long,
        val lastUpdateTimeMillis: Long,
        val lastActiveTime: Long,
        val lastColdLaunchTimeMillis: Long,
        val allInstalledVersionNames: List<String>,
        val allInstalledVersionCodes: ArrayList<*>,
        val crashedInLastProcess: Boolean?,
        val lastCrashMessage: String?,
        val updatedOsSinceLastStart: Boolean?,
        val lastExitInformation: ApplicationExitInfo?,
)
