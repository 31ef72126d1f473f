package auth.email

import analytics.events.EventBuilder
import analytics.events.Tracker

/**
 * Pairs the tracker with the screen name that events are reported under.
 */
internal class AuthEmailTrackingInfo(
    val analytics: Tracker,
    val screenName: String
) {
    /** Tap on the button that sends the entered email to sign in (EmailAuthBackAction). */
    fun backAction(event: EventBuilder) {
        event.tokens.nested(screenName).tokenFor("Next")
    }

    /** The keyboard's done key on the email field (EmailAuthDoneAction). */
    fun done(event: EventBuilder) {
        event.tokens.nested(screenName).tokenFor("Done")
    }

    /** Tap on retry after a failed sign-in request (EmailAuthRetryAction). */
    fun retrySubmit(event: EventBuilder) {
        event.tokens.nested(screenName).tokenFor("Retry")
    }
}
