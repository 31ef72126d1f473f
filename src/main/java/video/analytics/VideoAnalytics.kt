package video.analytics

import analytics.events.Tracker

/**
 * Wraps a Tracker so video events can take it as one constructor argument.
 */
class VideoAnalytics(val tracker: Tracker)
