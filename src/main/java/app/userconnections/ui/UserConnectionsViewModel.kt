package app.userconnections.ui

import androidx.lifecycle.ViewModel
import app.paging.PagingAction
import app.store.JetpackStatefulStore
import app.users.UserProfileIntent
import app.users.UsersState

class UserConnectionsViewModel(
    val subscriptionsStore: JetpackStatefulStore<Any, UsersState, UserProfileIntent>,
    val subscribersStore: JetpackStatefulStore<Any, UsersState, UserProfileIntent>
) : ViewModel() {

    /**
     * Runs once per view model, so the first page is asked for when the screen is created, not on
     * each recomposition.
     */
    init {
        // Request the first page of both lists.
        subscriptionsStore.getSendAction(subscriptionsStore.lock)(UserProfileIntent.Paging(PagingAction.GetInitialPage))
        // Each store is sent the intent through its own lock.
        subscribersStore.getSendAction(subscribersStore.lock)(UserProfileIntent.Paging(PagingAction.GetInitialPage))
    }
}
