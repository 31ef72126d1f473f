/*
 * Turns every request to open moderation info into a single navigation intent. No state is read or
 * changed, and any data the action carries is ignored.
 */
package videofeed.sideeffect

import app.feed.action.FeedIntent
import app.feed.action.OpenModerationInfo
import app.mvi.EventDispatcher
import udf.composite.SideEffect

internal class SimpleEventSideEffect(
    private val eventDispatcher: EventDispatcher<FeedIntent>
) : SideEffect<OpenModerationInfo> {
    /**
     * Every OpenModerationInfo opens moderation info, whatever the action carries.
     */
    override suspend fun handle(action: OpenModerationInfo) {
        eventDispatcher.dispatch(FeedIntent.OpenVideoOnModerationInfoIntent)
    }
}
