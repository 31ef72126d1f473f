package analytics

/**
 * An analytics SDK set up once at app start; the application starts the one bound in Koin.
 */
interface AnalyticsTracker {
    fun start()
}
