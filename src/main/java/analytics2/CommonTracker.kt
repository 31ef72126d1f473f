/*
 * Tracker for common cards that keeps the base behaviour unchanged.
 */
package analytics2

import analytics.events.Tracker
import app.videoview.SystemCard.CommonCard

public class CommonTracker(
    track: Tracker,
    feedName: String,
) : BaseFrameTracker<CommonCard>(track, feedName)
