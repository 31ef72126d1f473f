/*
 * Tracks choose-region cards, appending the selected region's id as a "region" payload to both
 * appearance and other events.
 */
package analytics2

import analytics.events.Param
import analytics.events.StringPayloadEntry
import analytics.events.Tracker
import app.videoview.SystemCard.ChooseRegionCard

public class ChooseRegionTracker(
    track: Tracker,
    feedName: String,
) : BaseFrameTracker<ChooseRegionCard>(track, feedName) {
  public override fun trackAppear(frame: ChooseRegionCard, vararg payloads: Param<*>) {
    // The region entry is placed after the caller's payloads, and findSelected is called again for
    // each event.
    super.trackAppear(frame, *payloads, StringPayloadEntry("region", frame.findSelected().id))
  }

  public override fun trackEvent(frame: ChooseRegionCard, vararg payloads: Param<*>) {
    super.trackEvent(frame, *payloads, StringPayloadEntry("region", frame.findSelected().id))
  }
}
