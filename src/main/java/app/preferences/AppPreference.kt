package app.preferences

import android.content.SharedPreferences

/**
 * The app's own shared preferences, read and written directly by their users.
 */
class AppPreference(val prefs: SharedPreferences)
