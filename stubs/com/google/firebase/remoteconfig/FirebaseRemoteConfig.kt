// Stand-in for firebase-config (com.google.firebase.remoteconfig), not served here. There is no
// remote config service on this machine: fetchAndActivate activates nothing new, so every value is
// the one set with setDefaultsAsync, or the static default (false, 0, "") when none was set.
package com.google.firebase.remoteconfig

import com.google.firebase.Firebase

class FirebaseRemoteConfig internal constructor() {
    private val defaults = HashMap<String, Any>()

    /** Starts a fetch-and-activate; with no service reachable the active values stay the defaults. */
    fun fetchAndActivate(): Boolean = false

    fun setDefaultsAsync(defaults: Map<String, Any>) {
        synchronized(this.defaults) { this.defaults.putAll(defaults) }
    }

    private fun value(key: String): Any? = synchronized(defaults) { defaults[key] }

    fun getBoolean(key: String): Boolean = when (val v = value(key)) {
        is Boolean -> v
        is String -> v.equals("true", ignoreCase = true) || v == "1"
        else -> false
    }

    fun getLong(key: String): Long = when (val v = value(key)) {
        is Number -> v.toLong()
        is String -> v.toLongOrNull() ?: 0L
        else -> 0L
    }

    fun getString(key: String): String = value(key)?.toString() ?: ""

    internal companion object {
        val instance = FirebaseRemoteConfig()
    }
}

/** The default app's remote config. */
val Firebase.remoteConfig: FirebaseRemoteConfig
    get() = FirebaseRemoteConfig.instance
