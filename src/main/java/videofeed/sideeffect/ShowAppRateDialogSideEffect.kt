/*
 * Turns a show-app-rate-dialog action into a request for the feed screen to display the rate
 * dialog.
 */
package videofeed.sideeffect

import app.feed.action.FeedIntent
import app.feed.action.ShowAppRateDialog
import eventing.EventDispatcher
import udf.composite.SideEffect

class ShowAppRateDialogSideEffect(
    private val eventDispatcher: EventDispatcher<FeedIntent>,
) : SideEffect<ShowAppRateDialog> {

    override suspend fun handle(action: ShowAppRateDialog) {
        eventDispatcher.handleEffect(FeedIntent.ShowRateDialogIntent)
    }
}
