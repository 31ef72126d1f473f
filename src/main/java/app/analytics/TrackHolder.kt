/*
 * Wraps a Tracker instance so it can be passed around as the read-only property track.
 */
package app.analytics

import analytics.events.Tracker

class TrackHolder(
    val track: Tracker
)
