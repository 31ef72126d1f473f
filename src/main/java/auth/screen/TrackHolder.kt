/*
 * Wraps one Tracker, exposed as a single read-only track property.
 */
package auth.screen

import analytics.events.Tracker

class TrackHolder(val track: Tracker)
