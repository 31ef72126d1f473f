/*
 * Carries an analytics tracker, defaulting to the shared TrackerHolder instance.
 */
package app.amountfield

import analytics.events.AnalyticsTracker

class TrackHolder(val track: AnalyticsTracker = AnalyticsTracker.TrackerHolder.instance)
