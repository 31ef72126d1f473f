/*
 * Logging contract with immediate and suspending force-send variants; the two log overloads
 * forward to logException and logMessage.
 */
package app.logging

interface Logger2 {
    fun logException(th: Throwable)

    suspend fun sendForceError(throwable: Throwable)

    fun logMessage(message: String)

    suspend fun sendForceMessage(message: String)

    fun logWarning(message: String)

    fun log(th: Throwable) = logException(th)

    fun log(message: String) = logMessage(message)
}
