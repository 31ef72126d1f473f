package app.logging

import timber.log.Timber

/**
 * One-off log lines from places that hold no logger (startup metrics and the like); they reach
 * whatever Timber trees the application planted.
 */
object AppLogger {
    fun log(message: String) {
        Timber.i(message)
    }
}
