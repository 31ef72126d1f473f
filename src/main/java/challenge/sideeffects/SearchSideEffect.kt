/*
 * Debounces search queries and, once one settles, puts it into the text filter and reloads the
 * first page. handle only writes the query into the debounce helper's state; the action set in
 * init runs later with the settled value.
 */
package challenge.sideeffects

import app.debounce.DebounceHelper
import app.paging.PagingAction
import challenge.model.ChallengeFilter
import challenges.ChallengesAction
import challenges.ChallengesState
import app.mvi.StateHolder
import udf.composite.SideEffect

internal class SearchSideEffect(
    private val stateObservable: StateHolder<ChallengesState>,
    private val pagingSideEffect: ChallengesPagingSideEffect,
    private val debounceHelper: DebounceHelper<String>
) : SideEffect<ChallengesAction.Search> {

    init {
        debounceHelper.action = {
            val prevSourceQuery = stateObservable.state.challengeSource

            if (prevSourceQuery is ChallengeFilter.ByText) {
                // Nothing happens unless the current source is a text filter whose text differs
                // from the query. Other filter types, and a repeated query, trigger no reload.
                if (prevSourceQuery.text != it) {
                    @Suppress("UNCHECKED_CAST")
                    stateObservable.update(
                        ActionLambda(prevSourceQuery, 0, it) as (ChallengesState) -> ChallengesState
                    )
                    // The reload runs after the filter update, so onRequest fetches with the new
                    // text.
                    pagingSideEffect.handle(ChallengesAction.Paging(PagingAction.GetInitialPage))
                }
            }
        }
    }

    override suspend fun handle(action: ChallengesAction.Search) {
        debounceHelper.state.value = action.query
    }

}
