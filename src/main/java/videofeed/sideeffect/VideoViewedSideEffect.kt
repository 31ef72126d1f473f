/*
 * When the likes of a user video are opened from the feed, this records a like-by-tap event with
 * the feed's view source, then dispatches an intent to open the likes screen.
 */
package videofeed.sideeffect

import app.feed.action.FeedIntent
import app.feed.action.OpenLikes as FrameAction
import app.mvi.EventDispatcher
import app.mvi.StateObservable2
import app.videoview.SystemCard
import udf.composite.SideEffect
import us.calrivo.videofeed.controller.store.VideosFeedState
import video.analytics.VideoAnalytics

internal class VideoViewedSideEffect(
    private val eventDispatcher: EventDispatcher<FeedIntent>,
    private val userVideoTrack: VideoAnalytics,
    private val stateObservable: StateObservable2<VideosFeedState>
) : SideEffect<FrameAction> {
    override suspend fun handle(action: FrameAction) {
        // The exception is not caught here, so a frame that is not a user video stops handling
        // before either the tracking or the navigation happens.
        val frame = action.frame as? SystemCard.UserVideoCard ?: throw NoWhenBranchMatchedException()
        userVideoTrack.trackLikedByTap(
            source = stateObservable.state.viewSource,
            video = frame.video,
        )
        // The likes screen is keyed by the card's id.
        eventDispatcher.dispatch(FeedIntent.OpenLikesIntent(likesId = frame.id))
    }
}
