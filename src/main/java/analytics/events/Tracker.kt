/*
 * A tracker can be invoked directly with a builder lambda, besides calling track.
 */
package analytics.events

interface Tracker : (EventBuilder.() -> Unit) -> Unit {
    fun track(buildEvent: EventBuilder.() -> Unit)

    companion object {
        internal var INSTANCE: AnalyticsTracker? = null
    }
}
