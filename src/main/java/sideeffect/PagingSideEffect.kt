/*
 * Runs paginated user loading in response to paging actions. Most actions first push an update
 * into the shared UsersState holder, then ask a ListPaginator for the next items. The paginator's
 * request callback reads the collection and next-page key from state only when it runs. Any update
 * made before loadNextItems is therefore visible to that request. Fetched results, errors and
 * appended items all flow back as further updates to the same state holder.
 */
package sideeffect

import app.callbacks3.ActionHandler
import app.functions.DefinitionLambda
import app.functions.StateMapper
import app.myprofile.SwitchFunction
import app.paging.ListPaginator
import app.paging.PagingAction
import app.ui.callbacks.DispatchLambda
import app.users.domain.GetUsersUseCase
import app.users.Paging
import app.user.UserEntity
import app.users.UsersState
import challenge.view.ChallengeLambda
import app.mvi.StateHolder
import pincode.sideeffect2.ActionDispatchLambda
import udf.composite.SideEffect

internal class PagingSideEffect(
    val stateObservable: StateHolder<UsersState>,
    private val getUsersUseCase: GetUsersUseCase
) : SideEffect<Paging> {

    /**
     * onRequest writes the fetched result into state before returning it to the paginator.
     * onSuccess reads the paging state at callback time and appends the items to it, passing the
     * refresh flag along.
     */
    private val paginator = ListPaginator<String, UserEntity>(
        onRequest = {
            val state = stateObservable.getState()
            getUsersUseCase.invoke(
                collection = state.userCollectionEntity,
                nextPageKey = state.pagingState.nextPageKey
            ).also { stateObservable.update(ActionDispatchLambda(1, it) as (UsersState) -> UsersState) }
        },
        onLoadingStarted = ActionHandler(7, this) as (Boolean) -> Unit,
        onError = { throwable ->
            stateObservable.update(DispatchLambda(2, throwable) as (UsersState) -> UsersState)
        },
        onSuccess = { items, isRefreshing ->
            val state = stateObservable.getState()
            stateObservable.update(ChallengeLambda(1, state.pagingState.appendItems(items, isRefreshing)) as (UsersState) -> UsersState)
        }
    )

    /**
     * GetMore is the only case here that loads without updating state first. Refresh is the only
     * case that asks the paginator to notify loading.
     */
    override suspend fun handle(action: Paging) {
        when(action.pagingAction) {
            PagingAction.GetInitialPage -> {
                // This update runs before the load so that the paginator's request reads the
                // updated state.
                stateObservable.update(SwitchFunction(4) as (UsersState) -> UsersState)
                paginator.loadNextItems(isRefresh = true, notifyLoading = false)
            }
            PagingAction.GetMore -> {
                paginator.loadNextItems(isRefresh = false, notifyLoading = false)
            }
            PagingAction.Refresh -> {
                stateObservable.update(StateMapper(5) as (UsersState) -> UsersState)
                paginator.loadNextItems(isRefresh = true, notifyLoading = true)
            }
            PagingAction.Reload -> {
                stateObservable.update(DefinitionLambda(7) as (UsersState) -> UsersState)
                paginator.loadNextItems(isRefresh = true, notifyLoading = false)
            }
        }
    }
}
