package app.challenge.askphone

import analytics.events.Tracker

/**
 * Wraps an AnalyticsTracker so ask-phone code can take it as one dependency.
 */
class AskPhoneTracker(val track: Tracker) {

    /** The ask-phone screen appeared, opened from [source]. */
    fun askPhone(source: String) {
        track.track { AskPhoneLambda(0, this, source).invoke(this) }
    }

    /** The user skipped adding a phone on the screen opened from [source]. */
    fun skipAddPhone(source: String) {
        track.track {
            tokens.nested("AskPhone").nested("Skip").tokenFor("Tap")
            putString("source", source)
        }
    }

    /** The user confirmed the phone to add on the screen opened from [source]. */
    fun addingPhone(source: String) {
        track.track {
            tokens.nested("AskPhone").nested("Confirm").tokenFor("Tap")
            putString("source", source)
        }
    }
}
