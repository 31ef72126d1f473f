/*
 * Debounces search input. handle only sets the query as the debounce helper's state value, and the
 * action installed at construction runs on the values it emits. That action does nothing unless
 * the current collection is a search. Otherwise it updates state with the query and restarts
 * paging from the first page when the query changed.
 */
package sideeffect

import app.comments.ui.CommentsFunction
import app.debounce.DebounceHelper
import app.paging.PagingAction
import app.users.Paging
import app.users.Search
import app.user.UserCollectionEntity
import app.users.UsersState
import app.mvi.StateHolder
import udf.composite.SideEffect

internal class SearchSideEffect(
    private val pagingSideEffect: PagingSideEffect,
    private val stateObservable: StateHolder<UsersState>,
    private val debounceHelper: DebounceHelper<String>,
) : SideEffect<Search> {

    init {
        debounceHelper.action = { searchQuery ->
            val state = stateObservable.getState()
            val collection = state.userCollectionEntity
            if (collection is UserCollectionEntity.Search) {
                stateObservable.update(CommentsFunction(2, searchQuery) as (UsersState) -> UsersState)
                // collection was read before the update above, so this compares against the
                // previous query. Repeating the same query causes no reload.
                if (collection.query != searchQuery) {
                    pagingSideEffect.handle(Paging(PagingAction.GetInitialPage))
                }
            }
        }
    }

    override suspend fun handle(action: Search) {
        debounceHelper.state.value = action.query
    }
}
