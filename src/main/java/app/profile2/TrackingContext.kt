package app.profile2

import analytics.events.Tracker

/**
 * Bundles the tracker with the screen name used as the token prefix.
 */
class TrackingContext(val track: Tracker, val screenName: String)
