package app.support

import analytics.events.AnalyticsTracker

/**
 * Holds only the tracker; kind 0 takes it as owner without using it.
 */
internal class SupportTracker(
  val track: AnalyticsTracker,
)
