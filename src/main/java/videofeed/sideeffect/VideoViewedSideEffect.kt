package videofeed.sideeffect

import app.feed.action.FeedIntent
import app.feed.action.FrameAction
import app.mvi.EventDispatcher
import app.mvi.StateObservable2
import app.videoview.SystemCard
import app.cards.CardListLambda
import udf.composite.SideEffect
import us.calrivo.videofeed.controller.store.VideosFeedState
import video.analytics.VideoAnalytics

internal class VideoViewedSideEffect(
    private val eventDispatcher: EventDispatcher<FeedIntent>,
    private val userVideoTrack: VideoAnalytics,
    private val stateObservable: StateObservable2<VideosFeedState>
) : SideEffect<FrameAction> {
    override suspend fun handle(action: FrameAction) {
        // Any frame other than a user video card throws here, before tracking or navigation.
        val frame = action.frame as? SystemCard.UserVideoCard ?: throw NoWhenBranchMatchedException()
        userVideoTrack.tracker.send(
            args = CardListLambda(
                video = frame.video,
                viewSource = stateObservable.state.viewSource,
                userVideoTrack = userVideoTrack,
                permission = 1
            )
        )
        // Tracking is sent before the likes screen is opened for this video.
        eventDispatcher.dispatch(FeedIntent.OpenLikesIntent(videoId = frame.id))
    }
}
