package app.challenge.askphone

import analytics.events.AnalyticsTracker

/**
 * Wraps an AnalyticsTracker so ask-phone code can take it as one dependency.
 */
internal class AskPhoneTracker(val track: AnalyticsTracker) {
}
