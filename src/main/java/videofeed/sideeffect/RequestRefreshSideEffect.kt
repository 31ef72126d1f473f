/*
 * Turns a CloseScreen action into a CloseScreenIntent on the feed event dispatcher, with no state
 * read or written.
 */
package videofeed.sideeffect

import app.feed.action.CloseScreen
import app.feed.action.FeedIntent
import app.feed.action.FeedIntent.CloseScreenIntent
import eventing.EventDispatcher
import udf.composite.SideEffect

class RequestRefreshSideEffect(
    private val eventDispatcher: EventDispatcher<FeedIntent>,
) : SideEffect<CloseScreen> {

    override suspend fun handle(action: CloseScreen) {
        eventDispatcher.handleEffect(CloseScreenIntent)
    }
}
