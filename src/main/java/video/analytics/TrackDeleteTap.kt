/*
 * Fills an EventBuilder for a delete tap, named Media/Delete/Tap, with the source key and the
 * video's ids. VideoAnalytics.trackDeleteTap hands an instance to tracker.track.
 */
package video.analytics

import analytics.events.EventBuilder
import us.calrivo.user.video.domain.analytics.ViewSourceEntity
import us.calrivo.user.video.domain.model.UserVideoEntity

class TrackDeleteTap(
    val tracker: VideoAnalytics,
    val source: ViewSourceEntity,
    val video: UserVideoEntity
) : (EventBuilder) -> Unit {

    override fun invoke(builder: EventBuilder) {
        builder.tokens.nested("Media").nested("Delete").tokenFor("Tap")

        with(builder) {
            putString("source", source.key)
            putString("media_id", video.id)
            putString("author_id", video.authorId)
            // Empty or null recommendation ids are skipped, so the event has no recommendation_id
            // key.
            video.recommendationId?.takeIf { it.isNotEmpty() }?.let {
                putString("recommendation_id", it)
            }

        }
    }
}
