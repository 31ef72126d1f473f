/*
 * Holds the EULA store for the screen. When created, it sends PrivacyPolicyState once through the
 * store's send function, obtained with viewModelScope, before any UI interaction.
 */
package eula.screen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.eula.state.EulaScreen
import app.eula.state.NavigationAction
import app.eula.state.PrivacyPolicyState
import app.mvi.Action
import app.store.JetpackStatefulStore

class EulaViewModel(
    val store: JetpackStatefulStore<Action, EulaScreen, NavigationAction>
) : ViewModel(){
    init {
        store.getSendAction(viewModelScope)(
            PrivacyPolicyState
        )
    }
}
