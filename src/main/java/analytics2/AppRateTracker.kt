package analytics2

import analytics.events.Tracker
import app.videoview.SystemCard.RatingRateCard

/**
 * Tracks the app rating card of the feed with the base appear and event tracking; its feedName
 * must be the card's frameName() ("AppRate") for TrackerRegistry lookups to find it.
 */
public class AppRateTracker(
    track: Tracker,
    feedName: String,
) : BaseFrameTracker<RatingRateCard>(track, feedName)
