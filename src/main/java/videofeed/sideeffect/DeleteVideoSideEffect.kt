/*
 * Handles a delete-video intent. It first asks the feed to scroll on, then deletes the video
 * through the use case. Depending on the feed source and the frames left, it either closes the
 * screen or removes the frame from state and stores the returned id in the shared deletion status.
 * Only CommonException failures are caught, and they become an error intent.
 */
package videofeed.sideeffect

import app.feed.action.DeleteVideoIntent
import app.feed.action.FeedIntent
import app.mvi.EventDispatcher
import app.mvi.StateObservable2
import app.search.query.DeletionStatus
import app.session.getSuccessValue
import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import uservideo.UserVideoFeedUseCase
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.videofeed.controller.store.FeedSource
import us.calrivo.videofeed.controller.store.VideoFeedEvent
import us.calrivo.videofeed.controller.store.VideosFeedState

internal class DeleteVideoSideEffect(
    private val eventDispatcher: EventDispatcher<FeedIntent>,
    private val deleteVideoUseCase: UserVideoFeedUseCase,
    private val deletionStatus: DeletionStatus,
    private val stateUpdater: ActionDispatcher<VideosFeedState, VideoFeedEvent>,
    private val stateObservable: StateObservable2<VideosFeedState>,
) : SideEffect<DeleteVideoIntent> {

    override suspend fun handle(action: DeleteVideoIntent) {
        // This is dispatched before the delete call, so the scroll happens even when deletion then
        // fails.
        eventDispatcher.dispatch(FeedIntent.ScrollToNextFrameIntent)
        try {
            val deleteVideoId = deleteVideoUseCase.deleteVideo(action.video.id)
            // A single-source feed has no other frame to move to, so it closes after a successful
            // delete.
            if (stateObservable.state.feedSource is FeedSource.Single) {
                eventDispatcher.dispatch(FeedIntent.CloseScreenIntent)
            } else if (stateObservable.state.feedSource is FeedSource.Local && stateObservable.state.frames.getSuccessValue()
                    .size <= 1
            ) {
                // This branch runs when a local feed holds at most one frame, for example size 1,
                // which is just the deleted one, so the screen closes instead of removing that
                // frame.
                eventDispatcher.dispatch(FeedIntent.CloseScreenIntent)
            } else {
                stateUpdater.dispatch(
                    VideoFeedEvent.RemoveFrame(
                        frameId = action.video.id,
                    ),
                )
                // The deletion status is set only on this branch, after the removal is dispatched;
                // both close-screen paths leave it unchanged.
                deletionStatus.id = deleteVideoId
            }
        } catch (e: CommonException) {
            eventDispatcher.dispatch(FeedIntent.ShowCommonErrorIntent(e))
        }
    }
}
