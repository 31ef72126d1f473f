/*
 * A ViewModel that owns the store and, on creation, sends DismissEvent through the store's action
 * sender bound to viewModelScope.
 */
package view.state

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.banner2.BtoViewState
import app.banner2.DismissEvent
import app.banner2.OpenLinkEffect
import app.mvi.Action
import app.store.JetpackStatefulStore

class StoreViewModel(val store: JetpackStatefulStore<Action, BtoViewState, OpenLinkEffect>) :
        ViewModel() {

    init {
        store.getSendAction(viewModelScope)(DismissEvent)
    }
}
