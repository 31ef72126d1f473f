package app.ui.events

import analytics.events.AnalyticsTracker

/**
 * Pairs the analytics tracker with a fixed screen name used when tracking.
 */
class ScreenTrack(val track: AnalyticsTracker) {
    val screenName: String = "Settings"
}
