/*
 * Fills an EventBuilder for a Media/View event with playback figures from the view data and with
 * the video's ids. Durations and instants become longs in milliseconds.
 */
package video.analytics

import analytics.events.EventBuilder
import video.viewdata.VideoItemViewData
import us.calrivo.user.video.domain.analytics.ViewSourceEntity
import us.calrivo.user.video.domain.model.UserVideoEntity

class TrackMediaView(
    val viewData: VideoItemViewData,
    val source: ViewSourceEntity,
    val video: UserVideoEntity
) : (EventBuilder) -> Unit {

    override fun invoke(builder: EventBuilder) {
        builder.tokens.nested("Media").tokenFor("View")

        with(builder) {
            addDuration(viewData.viewPortion)
            // inWholeMilliseconds truncates, so a 2.5-second video gives 2500 and a 1.0009-second
            // one gives 1000.
            addLong(viewData.videoDuration.inWholeMilliseconds, "media_duration")
            putString("source", source.key)
            // Both timestamps are sent as milliseconds since the Unix epoch.
            addLong(viewData.openedAt.toEpochMilliseconds(), "opened_at")
            addLong(viewData.showedAt.toEpochMilliseconds(), "showed_at")
            putString("media_id", video.id)
            // The author id is read from the nested author object, while the tap events use
            // video.authorId.
            putString("author_id", video.author.id)
            video.recommendationId?.takeIf { it.isNotEmpty() }?.let {
                putString("recommendation_id", it)
            }

        }
    }
}
