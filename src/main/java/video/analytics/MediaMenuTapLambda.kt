/*
 * Fills the analytics event for a tap on a media menu. The lambda holds three untyped values and
 * casts them on each call to the analytics, the view source and the video. It then writes them
 * into the EventBuilder it is invoked with.
 */
package video.analytics

import analytics.events.EventBuilder
import us.calrivo.user.video.domain.analytics.ViewSourceEntity
import us.calrivo.user.video.domain.model.UserVideoEntity

// Tracks a media menu tap; it shared app.store.StoreLambda as its non-zero kind.
@Suppress("UNCHECKED_CAST")
class MediaMenuTapLambda(
    val store: Any?,
    val scopeOrSource: Any?,
    val dispatcherOrVideo: Any?,
) : (Any?) -> Any? {
    /**
     * p1 must be an EventBuilder. Any value of another type makes a cast throw ClassCastException;
     * a completed call returns Unit.
     */
    override fun invoke(p1: Any?): Any? {
        return run {
                val source = scopeOrSource as ViewSourceEntity
                val stream = store as VideoAnalytics
                val video = dispatcherOrVideo as UserVideoEntity
                with((p1 as EventBuilder)) {
                    // The event name is the token path Media, Menu, Tap.
                    tokens.nested("Media").nested("Menu").tokenFor("Tap")
                    // The source is sent by its key, for example RECOMMENDATIONS as
                    // "Recommendations".
                    putString("source", source.key)
                    putString("media_id", video.id)
                    putString("author_id", video.authorId)
                    val recommendationId = video.recommendationId
                    // recommendation_id is sent only when it is neither null nor empty.
                    if (!recommendationId.isNullOrEmpty()) {
                        putString("recommendation_id", recommendationId)
                    }
                }
                Unit
            }
    }
}
