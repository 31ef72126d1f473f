package analytics

import analytics.events.EventBuilder

/**
 * Fixed analytics events without parameters; [kind] picks the event. Kind 3 is the tap on the
 * search field of the discover screen (Discover/Search/Tap), sent before the screen opens search.
 */
class TrackEvent(private val kind: Int) : (EventBuilder) -> Unit {
    override fun invoke(builder: EventBuilder) {
        when (kind) {
            3 -> builder.tokens.nested("Discover").nested("Search").tokenFor("Tap")
            else -> throw IllegalArgumentException("TrackEvent has no kind $kind")
        }
    }
}
