/*
 * Tracker for marketing agreement cards that keeps the base appearance and event tracking
 * unchanged.
 */
package analytics2

import analytics.events.Tracker
import app.videoview.SystemCard.MarketingAgreementCard

public class MarketingAgreementTracker(
    track: Tracker,
    feedName: String,
) : BaseFrameTracker<MarketingAgreementCard>(track, feedName)
