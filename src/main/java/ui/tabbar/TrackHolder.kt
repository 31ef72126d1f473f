package ui.tabbar

import analytics.events.Tracker

/**
 * Holds a Tracker, defaulting to the shared Tracker.instance when none is passed.
 */
class TrackHolder(
    val track: Tracker = Tracker.instance
)
