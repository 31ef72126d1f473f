/*
 * On a follow-button click, asks the UI to open the user search screen, then records the click in
 * analytics with the feed's current view source.
 */
package videofeed.sideeffect

import analytics2.FeedTrack
import app.feed.action.ButtonFollowClick
import app.feed.action.FeedIntent
import app.feed.action.FeedIntent.OpenSearchUsersScreenIntent
import eventing.EventDispatcher
import eventing.StateObservable
import udf.composite.SideEffect
import us.calrivo.videofeed.controller.store.VideosFeedState

class ButtonFollowClickSideEffect(
    private val eventDispatcher: EventDispatcher<FeedIntent>,
    private val feedTrack: FeedTrack,
    private val stateObservable: StateObservable<VideosFeedState>,
) : SideEffect<ButtonFollowClick> {

    override suspend fun handle(action: ButtonFollowClick) {
        eventDispatcher.dispatch(OpenSearchUsersScreenIntent)
        // The view source is read from the state when the handler runs, after the navigation
        // intent has been dispatched.
        stateObservable.getState()
            .viewSource.let { source ->
                feedTrack.trackButtonFollowClick(source)
            }
    }
}
