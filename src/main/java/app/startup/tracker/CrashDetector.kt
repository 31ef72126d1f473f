package app.startup.tracker

import android.content.Context
import android.content.SharedPreferences

/**
 * Gives access to the launch-info preferences where a crash is stamped ("crash_realtime",
 * "crash_message"); the next cold start reads the stamp from the same file
 * (app.launch.ActivityResumeTask) to tell whether the previous run crashed.
 */
class CrashDetector(private val context: Context) {
    fun preferences(): SharedPreferences =
        context.getSharedPreferences("appUpgradeInfoPref", Context.MODE_PRIVATE)
}
