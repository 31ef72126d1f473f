package app.ui.loader

import udf.composite.StatefulStore
import discovery.challenges.search.ChallengeSearchAction
import us.calrivo.app.discovery.search.challenges.controller.SearchChallengeEvent
import discovery.challenges.search.SearchChallengeState
import viewmodel.CommonDataEventDispatcher
import viewmodel.StateHolder
import viewmodel.StoreViewModel

class SearchChallengesViewModel(
    store: StatefulStore<@JvmSuppressWildcards ChallengeSearchAction>,
    val eventDispatcher: CommonDataEventDispatcher<@JvmSuppressWildcards SearchChallengeEvent>,
    val state: StateHolder<@JvmSuppressWildcards SearchChallengeState>
) : StoreViewModel<ChallengeSearchAction>(store) {

    /**
     * Reuses the sort, status and empty-search flag already in state, so a new query keeps the
     * current filters.
     */
    fun search(query: String) {
        val needEmptySearch = state.data.needEmptySearch
        val sort = state.data.searchChallengeSort
        val status = state.data.searchChallengeStatus
        dispatch(ChallengeSearchAction.RefreshTopicData(query, sort, status, needEmptySearch))
    }
}
