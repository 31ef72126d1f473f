package app.users.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.mvi.Action
import app.paging.PagingAction
import app.store.JetpackStatefulStore
import app.users.Paging
import app.users.UserProfileIntent
import app.users.UsersState

/**
 * Entry point for UI on users screen.
 *
 * @param store Store instance that holds the [UsersState].
 */
internal class UsersViewModel(val store: JetpackStatefulStore<Action, UsersState, UserProfileIntent>) : ViewModel() {

    /**
     * Every new view model sends GetInitialPage once, on the view model's scope. A recreated
     * instance requests it again.
     */
    init {
        // Requests the initial page.
        store.getSendAction(viewModelScope).invoke(Paging(pagingAction = PagingAction.GetInitialPage))
    }
}
