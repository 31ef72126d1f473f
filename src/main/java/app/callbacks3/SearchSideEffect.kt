/*
 * Debounces typed search queries. handle only writes each query into the debounce helper's state.
 * The action installed in init later compares the settled query with the current text query, and
 * stores it and requests the first page only when they differ.
 */
package app.callbacks3

import app.videos.VideosState as ChallengeState2
import app.paging.PagingEvent
import app.search.query.SearchQuery
import app.debounce.DebounceHelper
import app.paging.PagingAction
import app.mvi.Action
import app.mvi.StateHolder
import udf.composite.SideEffect

class SearchSideEffect(
    val debounceHelper: DebounceHelper<String>,
    val stateObservable: StateHolder<ChallengeState2>,
    val pagingSideEffect: VideosPagingSideEffect
) : SideEffect<PagingEvent.QueryChangedAction> {

    init {
        // Reloads the first page once the debounced query differs from the current one
        debounceHelper.action = { query ->
            val currentQuery = stateObservable.getState().searchQuery
            if (currentQuery is SearchQuery.ByText && currentQuery.query != query) {
                // TrackingLambda kind 0 sets a ByText query and clears nextPageKey, so paging
                // starts again from the beginning.
                stateObservable.update(TrackingLambda(query, 0) as (ChallengeState2) -> ChallengeState2)
                pagingSideEffect.onEvent(PagingEvent.LoadMoreAction(PagingAction.GetInitialPage))
            }
        }
    }

    override suspend fun handle(action: PagingEvent.QueryChangedAction) {
        val query = (action as PagingEvent.QueryChangedAction).query
        debounceHelper.state.value = query
    }
}
