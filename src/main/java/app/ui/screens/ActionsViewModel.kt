/*
 * Keeps the store for the view-model's lifetime and sends InitializeAction to it once, on
 * creation, through a sender bound to viewModelScope.
 */
package app.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.mvi.Action
import app.store.JetpackStatefulStore
import dalnolor.DalnoLorState
import dalnolor.InitializeAction
import dalnolor.ViewEvent

class ActionsViewModel(
    val store: JetpackStatefulStore<Action, DalnoLorState, ViewEvent>
) : ViewModel() {
    init {
        store.getSendAction(viewModelScope).invoke(InitializeAction)
    }
}
