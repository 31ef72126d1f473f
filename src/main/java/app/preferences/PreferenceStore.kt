package app.preferences

import android.content.SharedPreferences

/**
 * String entries kept in the given shared preferences; writes are applied in the background.
 */
class PreferenceStore(private val sharedPreferences: SharedPreferences) {

    fun getString(key: String, defaultValue: String): String =
        sharedPreferences.getString(key, defaultValue) ?: defaultValue

    fun putString(key: String, value: String) {
        sharedPreferences.edit().putString(key, value).apply()
    }

    fun remove(key: String) {
        sharedPreferences.edit().remove(key).apply()
    }
}
