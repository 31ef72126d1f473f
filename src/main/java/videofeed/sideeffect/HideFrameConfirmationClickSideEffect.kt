package videofeed.sideeffect

import app.deferredwork.DeferredWorker
import app.feed.action.HideFrameConfirmationClick
import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import us.calrivo.videofeed.controller.store.VideoFeedEvent
import us.calrivo.videofeed.controller.store.VideosFeedState

/**
 * A confirmed hide: the hiding is handed to the deferred worker bound as HIDE_VIDEO_WORK (it runs
 * once the device is online) and the frame leaves the feed at once.
 */
internal class HideFrameConfirmationClickSideEffect(
    private val hideVideoWork: DeferredWorker,
    private val stateUpdater: ActionDispatcher<VideosFeedState, VideoFeedEvent>,
) : SideEffect<HideFrameConfirmationClick> {

    override suspend fun handle(action: HideFrameConfirmationClick) {
        hideVideoWork.run(action.args)
        stateUpdater.dispatch(VideoFeedEvent.RemoveFrame(frameId = action.frame.id))
    }
}
