package app.userconnections.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.mvi.Action
import app.paging.PagingAction
import app.store.JetpackStatefulStore
import app.users.Paging
import app.users.UserProfileIntent
import app.users.UsersState

internal class UserConnectionsViewModel(
    val subscriptionsStore: JetpackStatefulStore<Action, UsersState, UserProfileIntent>,
    val subscribersStore: JetpackStatefulStore<Action, UsersState, UserProfileIntent>
) : ViewModel() {

    /**
     * Runs once per view model, so the first page is asked for when the screen is created, not on
     * each recomposition.
     */
    init {
        // Request the first page of both lists.
        subscriptionsStore.getSendAction(viewModelScope)(Paging(PagingAction.GetInitialPage))
        // Each store is sent the intent on the view model's scope.
        subscribersStore.getSendAction(viewModelScope)(Paging(PagingAction.GetInitialPage))
    }
}
