/*
 * Holds the password creation store and sends InitializeScreen once, when the ViewModel is
 * constructed, through a send function bound to viewModelScope.
 */
package app.twofa2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.password3.PasswordAction
import app.password3.PasswordCreateState
import app.password3.PasswordEffect
import app.store.JetpackStatefulStore

internal class PasswordCreateViewModel(
    val store: JetpackStatefulStore<PasswordAction, PasswordCreateState, PasswordEffect>
) : ViewModel() {

    init {
        store.getSendAction(viewModelScope)(PasswordAction.InitializeScreen)
    }
}
