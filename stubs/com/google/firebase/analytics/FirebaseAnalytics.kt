// Stand-in for firebase-analytics' FirebaseAnalytics (com.google.firebase.analytics), not served
// here: keeps the user id and properties and the logged events in memory and sends nothing.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.Firebase
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseAnalytics private constructor() {

    @Volatile
    var userId: String? = null
        private set

    val userProperties: MutableMap<String, String?> = ConcurrentHashMap()

    /** Every event logged so far, by name with its parameters, oldest first. */
    val events: MutableList<Pair<String, Bundle?>> = CopyOnWriteArrayList()

    fun logEvent(name: String, params: Bundle?) {
        events.add(name to params)
    }

    fun setUserId(id: String?) {
        userId = id
    }

    fun setUserProperty(name: String, value: String?) {
        userProperties[name] = value
    }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance

        internal fun get(): FirebaseAnalytics = instance
    }
}

/** The app's analytics instance, as the ktx extension gives it. */
val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.get()
