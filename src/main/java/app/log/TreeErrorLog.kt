/*
 * Routes Logger2 calls to Timber: exceptions and forced errors at error level, and messages,
 * warnings and forced messages at debug level.
 */
package app.log

import app.logging.Logger2
import timber.log.Timber

class TreeErrorLog : Logger2 {
    override fun logException(th: Throwable) {
        Timber.e(th)
    }

    override fun logMessage(message: String) {
        Timber.d(message)
    }

    override fun logWarning(message: String) {
        Timber.d(message)
    }

    override suspend fun sendForceError(throwable: Throwable) {
        Timber.e(throwable)
    }

    override suspend fun sendForceMessage(message: String) {
        Timber.d(message)
    }
}
