/*
 * Holds one analytics Tracker, exposed through the track property.
 */
package app.auth.verification

import analytics.events.Tracker

class TrackerHolder(val track: Tracker)
