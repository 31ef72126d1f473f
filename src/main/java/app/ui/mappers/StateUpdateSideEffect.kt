/*
 * Applies a search by writing its query into the search state and then sending the same query to
 * sub-elements through the effect handler. Because of this order, the state holds the query before
 * the effect is sent.
 */
package app.ui.mappers

import app.search3.Search
import app.search3.SearchState
import app.search3.SearchSubAction
import app.mvi.EffectHandler
import app.mvi.StateHolder
import udf.composite.SideEffect

class StateUpdateSideEffect(
    private val eventDispatcher: EffectHandler<SearchSubAction>,
    private val stateObservable: StateHolder<SearchState>,
) : SideEffect<Search> {

    override suspend fun handle(action: Search) {
        this.stateObservable.update { state ->
            state.copy(searchQuery = action.query)
        }
        this.eventDispatcher.handleEffect(SearchSubAction.ApplySearchToSubElements(action.query))
    }
}
