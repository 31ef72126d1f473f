/*
 * Builds the analytics event for an unlike tap. The event token nests the TrackingContext screen
 * name, then "UnlikeComment", then "Tap". The source key, media id and author id are always set as
 * strings.
 */
package app.modules

import analytics.events.EventBuilder
import us.calrivo.user.video.domain.analytics.ViewSourceEntity

internal class UnlikeCommentTrack(private val context: TrackingContext,
                                  private val source: ViewSourceEntity,
                                  private val videoId: String,
                                  private val authorId: String,
                                  private val recommendationId: String) : (EventBuilder) -> Unit {

    override fun invoke(b: EventBuilder) {
        b.tokens.nested(context.screenName).nested("UnlikeComment").tokenFor("Tap")
        b.putString("source", source.key)
        b.putString("media_id", videoId)
        b.putString("author_id", authorId)
        // An empty string stands for no recommendation here, and then recommendation_id is not
        // added.
        if (recommendationId.isNotEmpty()) b.putString("recommendation_id", recommendationId)
    }
}
