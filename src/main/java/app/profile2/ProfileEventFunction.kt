/*
 * Tracking callback that emits a Tap token under the screen name, then Edit.
 */
package app.profile2

import analytics.events.EventBuilder

internal class ProfileEventFunction(val trackingContext: TrackingContext) : Function1<EventBuilder, Unit> {
	override fun invoke(tracker: EventBuilder) = with(tracker.tokens.nested(trackingContext.screenName)) {
		nested("Edit").tokenFor("Tap")
		Unit
	}
}
