package logging

import timber.log.Timber

/**
 * Static log calls for code that has no logger of its own; everything goes to the planted Timber
 * trees.
 */
object Logger {
    fun d(message: String) = Timber.d(message)

    fun d(throwable: Throwable) = Timber.d(throwable)

    fun debug(message: String) = Timber.d(message)

    fun warn(message: String) = Timber.w(message)

    fun error(message: String) = Timber.e(message)
}
