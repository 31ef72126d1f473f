/*
 * Pairs an AnalyticsTracker with a screen name, both exposed as plain properties.
 */
package editprofile

import analytics.events.AnalyticsTracker

internal class ScreenTrack(
    val track: AnalyticsTracker,
    val screenName: String,
)
