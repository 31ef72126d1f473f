/*
 * Stores the current wall-clock time in milliseconds under last_activity_time, written
 * asynchronously with apply.
 */
package app.startup.tracker

import android.content.SharedPreferences
import java.util.TimerTask

class LastActivityTimer(val preferences: SharedPreferences) : TimerTask() {
    override fun run() {
        preferences.edit().putLong("last_activity_time", System.currentTimeMillis()).apply()
    }
}
