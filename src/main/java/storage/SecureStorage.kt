package storage

import android.content.SharedPreferences
import app.preferences.EncryptedPreferencesFactory

/**
 * Key-value storage for secrets, kept in one encrypted preferences file that is opened on first
 * use.
 */
class SecureStorage(private val preferencesFactory: EncryptedPreferencesFactory) {

    val preferences: SharedPreferences by lazy { preferencesFactory.create("secure_storage.crypto") }

    fun getString(key: String): String? = preferences.getString(key, null)

    fun putString(key: String, value: String?) {
        preferences.edit().putString(key, value).apply()
    }
}
