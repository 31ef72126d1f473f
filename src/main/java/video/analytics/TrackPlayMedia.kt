/*
 * Fills an EventBuilder for a play tap, named Media/Play/Tap. It sends the view portion, media
 * length, the opened and shown instants as epoch milliseconds, the source and the video's ids, the
 * same fields as the pause event.
 */
package video.analytics

import analytics.events.EventBuilder
import video.viewdata.VideoItemViewData
import us.calrivo.user.video.domain.analytics.ViewSourceEntity
import us.calrivo.user.video.domain.model.UserVideoEntity

class TrackPlayMedia(
    val tracker: VideoAnalytics,
    val viewData: VideoItemViewData,
    val source: ViewSourceEntity,
    val video: UserVideoEntity
) : (EventBuilder) -> Unit {

    override fun invoke(builder: EventBuilder) {
        builder.tokens.nested("Media").nested("Play").tokenFor("Tap")

        with(builder) {
            addDuration(viewData.viewPortion)
            // Truncated to whole milliseconds, so a 61.25-second clip is sent as 61250.
            addLong(viewData.videoDuration.inWholeMilliseconds, "media_duration")
            putString("source", source.key)
            addLong(viewData.openedAt.toEpochMilliseconds(), "opened_at")
            addLong(viewData.showedAt.toEpochMilliseconds(), "showed_at")
            putString("media_id", video.id)
            // The author id comes from video.author.id rather than video.authorId.
            putString("author_id", video.author.id)
            // The key is omitted when the recommendation id is null or empty.
            video.recommendationId?.takeIf { it.isNotEmpty() }?.let {
                putString("recommendation_id", it)
            }

        }
    }
}
