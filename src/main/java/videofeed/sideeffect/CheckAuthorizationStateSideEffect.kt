/*
 * Handles a CheckAuthorizationState action by comparing the user id held in the feed state with
 * the one from the session source. Only a change from a blank to a non-blank id counts as a login.
 * That change is written into the state through the dispatcher, and a reload intent follows only
 * when the feed currently shows the main source.
 */
package videofeed.sideeffect

import app.feed.action.CheckAuthorizationState
import app.feed.action.FeedIntent
import app.feed.action.FeedIntent.ReloadAfterAuthorizationIntent
import app.repository.api.ActionHandler
import eventing.EventDispatcher
import eventing.StateObservable2
import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import us.calrivo.videofeed.controller.store.FeedSource
import us.calrivo.videofeed.controller.store.VideoFeedEvent
import us.calrivo.videofeed.controller.store.VideosFeedState

class CheckAuthorizationStateSideEffect(
    private val eventDispatcher: EventDispatcher<FeedIntent>,
    private val sessionStorage: ActionHandler,
    private val stateObservable: StateObservable2<VideosFeedState>,
    private val stateUpdater: ActionDispatcher<VideosFeedState, VideoFeedEvent>,
) : SideEffect<CheckAuthorizationState> {

    override suspend fun handle(action: CheckAuthorizationState) {
        checkAuthorization()
    }

    suspend fun checkAuthorization() {
        // Takes the user id of the first session entry; no entry or a null id both become an empty
        // string, which then fails the isNotBlank check.
        val userId = sessionStorage
            .handle()
            .firstOrNull()?.userId
            .orEmpty()

        // For example, state "" with session "42" passes, while state "42" or a blank session id
        // returns early.
        val userIsLogIn = stateObservable.state.userId.isBlank() && userId.isNotBlank()

        if (!userIsLogIn) return

        stateUpdater.dispatch(VideoFeedEvent.AuthorizationStateChanged(userId))

        // The state is read again after the dispatch, so this check sees the feed source as it
        // stands after the authorization event.
        val sourceIsNotMain = stateObservable.state.feedSource !is FeedSource.Main

        if (sourceIsNotMain) return

        eventDispatcher.handleEffect(
            ReloadAfterAuthorizationIntent
        )
    }
}
