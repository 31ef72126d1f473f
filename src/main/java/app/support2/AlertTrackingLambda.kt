/*
 * Fills an EventBuilder for an alert event: the token is nested under the alert name, then
 * "Alert", then the event key, and the screen is recorded as the source.
 */
package app.support2

import analytics.events.EventBuilder

internal class AlertTrackingLambda(
    val alertName: String,
    val eventKey: String,
    val screenName: String,
) : (EventBuilder) -> Unit {

    override fun invoke(builder: EventBuilder) {
        builder.tokens
            .nested(alertName)
            .nested("Alert")
            .tokenFor(eventKey)
        builder.putString("source", screenName)
    }
}
