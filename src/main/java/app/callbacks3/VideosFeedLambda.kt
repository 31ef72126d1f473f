package app.callbacks3

import analytics.events.EventBuilder
import us.calrivo.user.video.domain.analytics.ViewSourceEntity

// Single-argument callbacks selected by kind
@Suppress("UNCHECKED_CAST")
class VideosFeedLambda(val kind: Int, val payload: Any?) : (Any?) -> Any? {
    /**
     * Each kind expects specific types for p1 and payload, and a wrong pairing throws
     * ClassCastException. Any other kind throws.
     */
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            6 -> run {
                val event = p1 as EventBuilder
                val source = payload as ViewSourceEntity

                with(event) {
                    tokens.nested("Feed").nested("Search").tokenFor("Tap")
                    putString("source", source.key)
                }
                Unit
            }

            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
