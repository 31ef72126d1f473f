package app.eula.state

import analytics.events.Tracker

/**
 * Holds one tracker for passing to code that records events.
 */
class TrackHolder(val track: Tracker)
