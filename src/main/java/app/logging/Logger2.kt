package app.logging

/**
 * Sink for error and log output, with blocking and suspending variants of recording exceptions and
 * messages.
 */
interface Logger2 {
    fun recordException(e: Throwable)

    suspend fun recordExceptionSuspend(e: Throwable)

    fun logMessage(message: String)

    suspend fun logMessageSuspend(message: String)

    fun logInfo(message: String)
}
