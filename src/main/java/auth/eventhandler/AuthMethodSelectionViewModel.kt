/*
 * Starts the auth method selection flow when the view model is created, sending its first actions
 * through the store's sender bound to viewModelScope.
 */
package auth.eventhandler

import agreements.widget.AgreementsWidget
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.store.JetpackStatefulStore
import auth.screen.AuthorizeWithCode
import auth.screen.AuthEffect as MethodSelectionEffect
import app.mvi.Action
import auth.screen.MethodSelectionState
import auth.screen.ScreenOpened
import app.support.SupportAction
import app.support.SupportEffect
import app.support.SupportState
import us.calrivo.navigation.AuthMethodSelectionNavArgs

class AuthMethodSelectionViewModel(
    args: AuthMethodSelectionNavArgs,
    val store: JetpackStatefulStore<Action, MethodSelectionState, MethodSelectionEffect>,
    val agreementsWidget: AgreementsWidget,
    val supportStore: JetpackStatefulStore<SupportAction, SupportState, SupportEffect>
) : ViewModel() {
    init {
        val send = store.getSendAction(viewModelScope)
        send(ScreenOpened)
        // Authorizing with a code runs only when both nav args are non-empty, and always after
        // ScreenOpened; for example, an empty social network skips it.
        if (args.code.isNotEmpty() && args.socialNetwork.isNotEmpty()) {
            send(AuthorizeWithCode(args.code, args.socialNetwork))
        }
    }
}
