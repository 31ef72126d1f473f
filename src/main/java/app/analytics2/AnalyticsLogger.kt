/*
 * Receives analytics events; implementations decide where each AnalyticsEvent is sent.
 */
package app.analytics2

interface AnalyticsLogger {
    fun onEvent(event: AnalyticsEvent)
}
