package app.callbacks3

import search.ChallengeState2
import search.PagingEvent
import query.SearchQuery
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
            if (currentQuery is SearchQuery.QueryValue && currentQuery.query != query) {
                stateObservable.update(TrackingLambda(query, 0) as (ChallengeState2) -> ChallengeState2)
                pagingSideEffect.onEvent(PagingEvent.LoadMoreAction(PagingAction.GetInitialPage))
            }
        }
    }

    override suspend fun handle(action: Action) {
        val query = (action as PagingEvent.QueryChangedAction).query
        // Only the latest value reaches the debounced action, so rapid typing causes at most one
        // reload per settled query.
        debounceHelper.state.value = query
    }
}
