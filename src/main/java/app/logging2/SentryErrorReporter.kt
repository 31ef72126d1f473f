/*
 * Reports errors and messages to Sentry through Logger2. Exceptions and warnings are captured
 * without waiting, while the forced variants capture, flush for up to five seconds and then
 * suspend another five.
 */
package app.logging2

import app.logging.Logger2
import io.sentry.Sentry
import kotlinx.coroutines.delay

class SentryErrorReporter : Logger2 {

    override fun logException(th: Throwable) {
        Sentry.captureException(th)
    }

    override suspend fun sendForceError(throwable: Throwable) {
        Sentry.captureException(throwable)
        Sentry.flush(5000L)
        delay(5000L)
    }

    override fun logMessage(message: String){
        // Debug messages are not sent to Sentry.
    }
    override suspend fun sendForceMessage(message: String) {
        Sentry.captureMessage(message)
        Sentry.flush(5000L)
        delay(5000L)
    }

    override fun logWarning(message: String) {
        Sentry.captureMessage("message: $message")
    }
}
