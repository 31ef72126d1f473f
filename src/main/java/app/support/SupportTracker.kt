/*
 * Holds a single Tracker, exposed as track, with no behaviour of its own.
 */
package app.support

import analytics.events.Tracker

class SupportTracker(
  val track: Tracker,
)
