package ui.tabbar

import analytics.events.Tracker

/**
 * Holds a Tracker, defaulting to the shared Tracker.INSTANCE (set when the app starts) when none is passed.
 */
class TrackHolder(
    val track: Tracker = Tracker.INSTANCE!!
)
