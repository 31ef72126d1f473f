/*
 * Holds a Tracker together with a screen name as two read-only properties.
 */
package analytics

import analytics.events.Tracker

class ScreenTrack(
    val track: Tracker,
    val screenName: String
)
