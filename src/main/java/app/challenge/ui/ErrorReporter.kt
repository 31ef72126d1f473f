package app.challenge.ui

import timber.log.Timber

/**
 * Sends an error of the challenge screen to the app's log trees (crash reporting included), with
 * the challenge it happened on.
 */
class ErrorReporter {

    fun report(challengeId: String, error: Throwable) {
        Timber.e(error, "Challenge %s: %s", challengeId, error.message)
    }
}
