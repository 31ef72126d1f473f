/*
 * Handles a search-query action by storing its query in the videos state and then asking the
 * paging side effect for the first page.
 */
package app.callbacks3

import app.videos.VideosState as ChallengeState2
import app.paging.PagingEvent
import app.paging.PagingAction
import app.mvi.Action
import app.mvi.StateHolder
import udf.composite.SideEffect

class PagingActionHandler(
    val stateHolder: StateHolder<ChallengeState2>,
    val pagingSideEffect: VideosPagingSideEffect
) : SideEffect<PagingEvent.SearchQueryAction> {

    override suspend fun handle(action: PagingEvent.SearchQueryAction) {
        action as PagingEvent.SearchQueryAction
        // ActionLambda kind 0 copies the state with action.query, and this update runs before the
        // initial-page request is sent.
        stateHolder.update(ActionLambda(0, action) as (ChallengeState2) -> ChallengeState2)
        pagingSideEffect.onEvent(PagingEvent.LoadMoreAction(PagingAction.GetInitialPage))
    }
}
