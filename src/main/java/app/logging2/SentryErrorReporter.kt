package app.logging2

import app.logging.Logger2
import coroutines.Delay
import io.sentry.Q0_2

class SentryErrorReporter : Logger2 {

    override fun reportError(th: Throwable) {
        Q0_2.b().p(th)
    }

    /**
     * Waits five seconds after asking for a flush, so the event can be sent before the caller
     * continues.
     */
    override suspend fun reportErrorAndWait(throwable: Throwable) {
        Q0_2.b().p(throwable)
        Q0_2.b().k(5000L)
        Delay.delay(5000L)
    }

    override fun logDebug(message: String){
        // Debug messages are not sent to Sentry.
    }
    override suspend fun reportMessageAndWait(message: String) {
        Q0_2.b().r(message)
        Q0_2.b().k(5000L)
        Delay.delay(5000L)
    }

    /**
     * Info messages go out with a "message: " prefix.
     */
    override fun logInfo(message: String) {
        Q0_2.b().r("message: $message")
    }
}
