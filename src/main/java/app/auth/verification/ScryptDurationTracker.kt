/*
 * Fills an analytics event with the AuthScrypt token and the given duration.
 */
package app.auth.verification

import analytics.events.EventBuilder

internal class ScryptDurationTracker(val duration: Long): (EventBuilder) -> Unit {

    override fun invoke(event: EventBuilder) {
        event.tokens.tokenFor("AuthScrypt")
        event.addLong(duration, "duration")
    }

}
