/*
 * On a DeleteVideoClick, tracks a delete tap with the feed's current view source and dispatches
 * the intent that shows the delete confirmation dialog for that frame.
 */
package videofeed.sideeffect

import app.feed.action.FeedIntent
import app.feed.action.DeleteVideoClick
import app.videoview.SystemCard
import eventing.EventDispatcher
import app.mvi.StateHolder
import udf.composite.SideEffect
import us.calrivo.videofeed.controller.store.VideosFeedState
import video.analytics.VideoAnalytics

internal class VideoViewedSideEffect2(
    private val eventDispatcher: EventDispatcher<FeedIntent>,
    private val userVideoTrack: VideoAnalytics,
    private val stateObservable: StateHolder<VideosFeedState>
) : SideEffect<DeleteVideoClick> {

    override suspend fun handle(action: DeleteVideoClick) {
        // Only UserVideoCard frames are handled; any other frame is ignored, with no tracking and
        // no dialog, and the type check gives access to frame.video.
        if (action.frame is SystemCard.UserVideoCard) {
            val viewSource = stateObservable.getState().viewSource
            userVideoTrack.trackDeleteTap(viewSource, action.frame.video)
            eventDispatcher.dispatch(FeedIntent.ShowDeleteFrameConfirmDialogIntent(action.frame))
        }
    }
}
