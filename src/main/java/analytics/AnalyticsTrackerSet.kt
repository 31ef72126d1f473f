package analytics

/**
 * Starts every tracker it holds, in the order given.
 */
class AnalyticsTrackerSet(private vararg val trackers: AnalyticsTracker) : AnalyticsTracker {

    override fun start() {
        trackers.forEach { it.start() }
    }
}
