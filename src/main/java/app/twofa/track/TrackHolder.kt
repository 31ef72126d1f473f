/*
 * Wraps a single Tracker so it can be passed as one object.
 */
package app.twofa.track

import analytics.events.Tracker

class TrackHolder(
    val track: Tracker
)
