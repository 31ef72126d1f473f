package view.state

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.banner2.BtoViewState
import app.banner2.DismissEvent
import app.banner2.OpenLinkEffect
import app.store.JetpackStatefulStore

class StoreViewModel(val store: JetpackStatefulStore<Any, BtoViewState, OpenLinkEffect>) :
        ViewModel() {

    /**
     * Runs once per ViewModel instance, sending DismissEvent through a sender bound to
     * viewModelScope.
     */
    init {
        store.getSendAction(viewModelScope)(DismissEvent)
    }
}
