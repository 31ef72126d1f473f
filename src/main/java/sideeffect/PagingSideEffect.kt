package sideeffect

import app.callbacks3.CheckedStateLambda
import app.functions.DefinitionLambda
import app.functions.StateMapper
import app.myprofile.SwitchFunction
import app.paging.ListPaginator
import app.paging.PagingAction
import app.ui.callbacks.DispatchLambda
import app.users.GetUsersUseCase
import app.users.Paging
import app.users.UsersState
import challenge.view.ChallengeLambda
import app.mvi.StateHolder
import pincode.sideeffect2.ActionDispatchLambda
import udf.composite.SideEffect

class PagingSideEffect(
    private val stateObservable: StateHolder<UsersState>,
    private val getUsersUseCase: GetUsersUseCase
) : SideEffect<Paging> {

    /**
     * Each request reads the state anew, so it uses the collection and next page key current at
     * call time.
     */
    private val paginator = ListPaginator(
        onRequest = {
            val state = stateObservable.getState()
            getUsersUseCase.invoke(
                collection = state.userCollectionEntity,
                nextPageKey = state.pagingState.nextPageKey
            ).also { stateObservable.update(ActionDispatchLambda(1, it)) }
        },
        onLoadingStarted = CheckedStateLambda(7, this),
        onError = { throwable ->
            stateObservable.update(DispatchLambda(2, throwable))
        },
        onSuccess = { items, isRefreshing ->
            val state = stateObservable.getState()
            stateObservable.update(ChallengeLambda(1, state.pagingState.appendItems(items, isRefreshing)))
        }
    )

    override suspend fun handle(action: Paging) {
        when(action.pagingAction) {
            PagingAction.GetInitialPage -> {
                // State is updated before loading starts so the request sees the new state.
                stateObservable.update(SwitchFunction(4))
                paginator.loadNextItems(initialLoading = true, isRefreshing = false)
            }
            PagingAction.GetMore -> {
                // GetMore continues from the stored next page key without touching state first.
                paginator.loadNextItems(initialLoading = false, isRefreshing = false)
            }
            PagingAction.Refresh -> {
                stateObservable.update(StateMapper(5))
                // Only Refresh passes isRefreshing as true, which appendItems receives on success.
                paginator.loadNextItems(initialLoading = true, isRefreshing = true)
            }
            PagingAction.Reload -> {
                stateObservable.update(DefinitionLambda(7))
                paginator.loadNextItems(initialLoading = true, isRefreshing = false)
            }
        }
    }
}
