/*
 * Turns a one-argument callback into a store action: index 0 sends a Boolean as
 * UnsubscribeCheckedChanged, and any other index sends a String as OldPasswordTextChanged.
 */
package app.auth

import auth.screen.UnsubscribeCheckedChanged
import twofa.password.PasswordTextAction
import app.store.StoreLambda

class SendActionLambda(
    private val sendAction: StoreLambda,
    private val index: Int,
) : Function1<Any?, Unit> {
    override operator fun invoke(p0: Any?) {
        when (index) {
            0 -> sendAction(UnsubscribeCheckedChanged(p0 as Boolean))
            else -> sendAction(PasswordTextAction.OldPasswordTextChanged(p0 as String))
        }
    }
}
