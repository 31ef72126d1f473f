/*
 * Builds the analytics event for a like tap. The event token nests the TrackingContext screen
 * name, then "LikeComment", then "Tap". The source key, media id and author id are always set as
 * strings.
 */
package app.modules

import analytics.events.EventBuilder
import us.calrivo.user.video.domain.analytics.ViewSourceEntity

internal class LikeCommentTrack(private val context: TrackingContext,
                                private val source: ViewSourceEntity,
                                private val videoId: String,
                                private val authorId: String,
                                private val recommendationId: String) : (EventBuilder) -> Unit {
    override fun invoke(b: EventBuilder) {
        b.tokens.nested(context.screenName).nested("LikeComment").tokenFor("Tap")
        b.putString("source", source.key)
        b.putString("media_id", videoId)
        b.putString("author_id", authorId)
        // The field is non-null, so "no recommendation" arrives as an empty string, and in that
        // case the key is left out.
        if (recommendationId.isNotEmpty()) b.putString("recommendation_id", recommendationId)
    }
}
