package videofeed.sideeffect

import app.feed.action.FeedIntent
import app.feed.action.HideFrameClick
import app.videoview.SystemCard
import eventing.EventDispatcher
import udf.composite.SideEffect

/** The menu's hide asks first: the feed's confirm dialog, whose confirm sends HideFrameConfirmationClick. */
internal class HideFrameClickSideEffect(
    private val eventDispatcher: EventDispatcher<FeedIntent>,
) : SideEffect<HideFrameClick> {

    override suspend fun handle(action: HideFrameClick) {
        eventDispatcher.dispatch(FeedIntent.ShowHideFrameConfirmDialogIntent(action.frame as SystemCard))
    }
}
