/*
 * On a DebugClick action, dispatches the intent that opens the debug menu, without reading state
 * or doing anything else.
 */
package videofeed.sideeffect

import app.feed.action.FeedIntent
import app.feed.action.DebugClick
import eventing.EventDispatcher
import udf.composite.SideEffect

internal class BackClickSideEffect(
    private val eventDispatcher: EventDispatcher<FeedIntent>,
) : SideEffect<DebugClick> {
    override suspend fun handle(action: DebugClick) {
        eventDispatcher.dispatch(FeedIntent.OpenDebugMenuIntent)
    }
}
