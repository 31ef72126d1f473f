/*
 * Forwards a remove-rate-frame action to the feed state dispatcher as a RemoveRateFrame event, so
 * the feed state changes without any screen intent being sent.
 */
package videofeed.sideeffect

import app.feed.action.RemoveAppRateFrame
import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import us.calrivo.videofeed.controller.store.VideoFeedEvent
import us.calrivo.videofeed.controller.store.VideosFeedState

class FeedStateUpdateSideEffect(
    private val stateUpdater: ActionDispatcher<VideosFeedState, VideoFeedEvent>,
) : SideEffect<RemoveAppRateFrame> {

    override suspend fun handle(action: RemoveAppRateFrame) {
        stateUpdater.dispatch(VideoFeedEvent.RemoveRateFrame)
    }
}
