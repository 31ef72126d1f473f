package app.analytics2

/** Forwards each event to every wrapped logger, in list order. */
class AnalyticsLoggerDecorator(private val loggers: List<AnalyticsLogger>) : AnalyticsLogger {
    override fun onEvent(event: AnalyticsEvent) {
        loggers.forEach { it.onEvent(event) }
    }
}
