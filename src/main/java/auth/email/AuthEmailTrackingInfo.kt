package auth.email

import analytics.events.Tracker

/**
 * Pairs the tracker with the screen name that events are reported under.
 */
internal class AuthEmailTrackingInfo(
    val track: Tracker,
    val screenName: String
)
