package errors

import app.analytics2.AnalyticsEvent
import app.analytics2.AnalyticsLogger
import app.logging.Logger2

/**
 * The "LEGACY_ANALYTIC_LOGGER" AnalyticsLogger (app.di4.ServiceDefinitions variant 18): each event
 * is written to the app log as its name followed by its params.
 */
class LegacyAnalyticsLogger(private val logger: Logger2) : AnalyticsLogger {
    override fun onEvent(event: AnalyticsEvent) {
        logger.logMessage("${event.eventName} ${event.params}")
    }
}
