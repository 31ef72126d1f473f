/*
 * Passes every logging call on to each wrapped Logger2, in constructor order, so one logger can
 * feed several sinks.
 */
package app.log

import app.logging.Logger2

class CompositeErrorLog(vararg val errorLogs: Logger2) : Logger2 {
    override fun logException(th: Throwable) {
        // If one logger throws, the loop stops and the loggers after it miss that call.
        errorLogs.forEach { it.logException(th) }
    }

    override fun logMessage(message: String) {
        errorLogs.forEach { it.logMessage(message) }
    }

    override fun logWarning(message: String) {
        errorLogs.forEach { it.logWarning(message) }
    }

    /**
     * Each suspending send finishes before the next logger's send starts.
     */
    override suspend fun sendForceError(throwable: Throwable) {
        errorLogs.forEach { it.sendForceError(throwable) }
    }

    override suspend fun sendForceMessage(message: String) {
        errorLogs.forEach { it.sendForceMessage(message) }
    }
}
