/*
 * Holds the store and, when the ViewModel is created, sends Idle once through the sender the store
 * gives for viewModelScope.
 */
package app.ui.hello

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.mvi.Action
import app.store.JetpackStatefulStore
import welcome.HelloState
import welcome.Idle
import welcome.NavigationEffect

class StoreViewModel(
    val store: JetpackStatefulStore<Action, HelloState, NavigationEffect>,
) : ViewModel() {
    init {
        store.getSendAction(viewModelScope).invoke(Idle)
    }
}
