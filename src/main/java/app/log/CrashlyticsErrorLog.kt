/*
 * Adapts Logger2 to Firebase Crashlytics: only exceptions are recorded, as non-fatal reports,
 * while messages, warnings and forced sends are dropped.
 */
package app.log

import app.logging.Logger2
import com.google.firebase.crashlytics.FirebaseCrashlytics

class CrashlyticsErrorLog(private val crashlytics: FirebaseCrashlytics) : Logger2 {
    override fun logException(th: Throwable) {
        crashlytics.recordException(th)
    }

    override fun logMessage(message: String) {
        // Not implemented
    }

    override fun logWarning(message: String) {
        // Not implemented
    }

    /**
     * Returns at once without suspending, so callers awaiting a forced send get no report.
     */
    override suspend fun sendForceError(throwable: Throwable) {
        // Not implemented
    }

    override suspend fun sendForceMessage(message: String) {
        // Not implemented
    }
}
