/*
 * Handles UpdateCommentsCount by dispatching a CommentsCountChanged event that carries the new
 * count and the id of the action's video. The state change itself is left to whatever processes
 * that event.
 */
package videofeed.sideeffect

import app.feed.action.UpdateCommentsCount
import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import us.calrivo.videofeed.controller.store.VideoFeedEvent
import us.calrivo.videofeed.controller.store.VideosFeedState

class VideoSelectedSideEffect(
    private val stateUpdater: ActionDispatcher<VideosFeedState, VideoFeedEvent>
) : SideEffect<UpdateCommentsCount> {
    override suspend fun handle(action: UpdateCommentsCount) {
        stateUpdater.dispatch(
            VideoFeedEvent.CommentsCountChanged(
                commentsCount = action.commentsCount,
                videoId = action.video.id,
            )
        )
    }
}
