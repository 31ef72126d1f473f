/*
 * Holds one Tracker as a read-only track property and nothing else.
 */
package auth.screen

import analytics.events.Tracker

class TrackWrapper(val track: Tracker)
