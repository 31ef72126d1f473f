/*
 * Tracks rating feedback cards; only non-appearance events get an extra "destination" payload
 * holding the card's button URL, while appearances use the base behaviour.
 */
package analytics2

import analytics.events.Param
import analytics.events.StringPayloadEntry
import analytics.events.Tracker
import app.videoview.SystemCard.RatingFeedbackCard

public class DestinationTracker(
    track: Tracker,
    feedName: String,
) : BaseFrameTracker<RatingFeedbackCard>(track, feedName) {
  public override fun trackEvent(frame: RatingFeedbackCard, vararg payloads: Param<*>) {
    super.trackEvent(frame, *payloads, StringPayloadEntry("destination", frame.buttonUrl))
  }
}
