/*
 * Tracking callback that emits a Tap token under the screen name, then FollowingSegment.
 */
package app.profile2

import analytics.events.EventBuilder

internal class ProfileActionFunction(val trackingContext: TrackingContext) : Function1<EventBuilder, Unit> {
    override fun invoke(tracker: EventBuilder) = with(tracker.tokens.nested(trackingContext.screenName).nested("FollowingSegment")) {
        tokenFor("Tap")
        // The explicit Unit makes invoke return Unit, as Function1<EventBuilder, Unit> requires.
        Unit
    }
}
