/*
 * Exposes the search store's state and one-off events to the screen and dispatches
 * ChallengeSearchAction values to it. search refreshes results for a query, keeping the stored
 * needEmptySearch, sort and status.
 */
package app.ui.loader

import udf.composite.StatefulStore
import discovery.challenges.search.ChallengeSearchAction
import discovery.challenges.search.ChallengeSearchEvent as SearchChallengeEvent
import discovery.challenges.search.SearchChallengeState
import udf.viewmodel.CommonDataEventDispatcher
import udf.viewmodel.StateHolder
import udf.viewmodel.StoreViewModel

class SearchChallengesViewModel(
    store: StatefulStore,
    val eventDispatcher: CommonDataEventDispatcher<@JvmSuppressWildcards SearchChallengeEvent>,
    val state: StateHolder<@JvmSuppressWildcards SearchChallengeState>
) : StoreViewModel<ChallengeSearchAction>(store) {

    /**
     * Reads the three values from the current state, so a refresh never changes the sort or
     * status.
     */
    fun search(query: String) {
        val needEmptySearch = state.getState().needEmptySearch
        val sort = state.getState().searchChallengeSort
        val status = state.getState().searchChallengeStatus
        dispatch(ChallengeSearchAction.RefreshTopicData(needEmptySearch, query, sort, status))
    }
}
