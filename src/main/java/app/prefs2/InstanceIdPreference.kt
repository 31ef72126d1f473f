/*
 * Wraps a SharedPreferences instance in a data class holding nothing else.
 */
package app.prefs2

import android.content.SharedPreferences

data class InstanceIdPreference(
    val prefs: SharedPreferences
)
