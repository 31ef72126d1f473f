package logging

import app.logging.Logger2

/**
 * Log of the video editor's state store: progress notes and caught failures both go to the app's
 * error logger, notes as messages and failures as exceptions.
 */
class ErrorLog(private val logger: Logger2) {
    fun info(message: String) = logger.logMessage(message)

    fun error(throwable: Throwable) = logger.logException(throwable)
}
