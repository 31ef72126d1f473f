/*
 * Sends each event to Firebase Analytics, using the token as the event name and the params,
 * converted to a Bundle, as the event parameters.
 */
package logging

import android.os.Bundle
import analytics.events.DoubleParam
import analytics.events.EventListener
import analytics.events.FloatParam
import analytics.events.IntParam
import analytics.events.LongParam
import analytics.events.Param
import analytics.events.StringPayloadEntry
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics

/**
 * logging our events into firebase analytics
 */
class FirebaseAnalyticsLogger : EventListener {
    override fun onEvent(
        token: String,
        payload: ArrayList<Param<*>>,
    ) {
        val firebaseAnalytics = Firebase.analytics

        val bundle =
            Bundle().apply {
                // Params are narrowed to three Bundle types: Int and Long become long, Float and
                // Double become double, and strings stay strings. Any other Param subtype matches
                // no branch and is dropped, and a repeated key keeps the last value written.
                payload.forEach { param ->
                    when (param) {
                        is LongParam -> {
                            putLong(param.key, param.value.toLong())
                        }

                        is IntParam -> {
                            putLong(param.key, param.value.toLong())
                        }

                        is StringPayloadEntry -> {
                            putString(param.key, param.value)
                        }

                        is FloatParam -> {
                            putDouble(param.key, param.value.toDouble())
                        }

                        is DoubleParam -> {
                            putDouble(param.key, param.value.toDouble())
                        }
                    }
                }
            }
        firebaseAnalytics.logEvent(token, bundle)
    }
}
