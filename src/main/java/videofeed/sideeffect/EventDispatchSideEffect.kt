/*
 * Turns a tap on the block icon into a request for the feed to show the content-blocked dialog;
 * the action's fields are not read.
 */
package videofeed.sideeffect

import app.feed.action.BlockIconClick
import app.feed.action.FeedIntent
import eventing.EventDispatcher
import udf.composite.SideEffect

class EventDispatchSideEffect(
    private val eventDispatcher: EventDispatcher<FeedIntent>,
) : SideEffect<BlockIconClick> {

    override suspend fun handle(action: BlockIconClick) {
        eventDispatcher.handleEffect(FeedIntent.ShowContentBlockedDialogIntent)
    }
}
