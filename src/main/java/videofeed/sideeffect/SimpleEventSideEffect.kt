package videofeed.sideeffect

import app.feed.action.FeedIntent
import app.feed.action.FrameAction2
import app.mvi.EventDispatcher
import udf.composite.SideEffect

internal class SimpleEventSideEffect(
    private val eventDispatcher: EventDispatcher<FeedIntent>
) : SideEffect<FrameAction2> {
    /**
     * Every FrameAction2 opens moderation info, whatever the action carries.
     */
    override suspend fun handle(action: FrameAction2) {
        eventDispatcher.dispatch(FeedIntent.OpenVideoOnModerationInfoIntent)
    }
}
