/*
 * Wraps a single AnalyticsTracker in an internal class and exposes it as the read-only track
 * property.
 */
package app.callbacks2

import analytics.events.AnalyticsTracker

internal class TrackerHolder(val track: AnalyticsTracker )
