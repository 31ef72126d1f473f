/*
 * Pairs a Tracker with a screen name and adds no behaviour of its own.
 */
package analytics.screen

import analytics.events.Tracker

class ScreenTrackEvent(
    val track: Tracker,
    val screenName: String
)
