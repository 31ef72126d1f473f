/*
 * Passes each change of the old password field into state as an OldPasswordInputChanged action.
 * Unlike the new and repeat field handlers, it runs no check and has no debounce.
 */
package app.password2

import app.mvi.Action
import twofa.password.PasswordChangeState
import twofa.password.PasswordInputAction
import twofa.password.PasswordTextAction
import udf.composite.ActionDispatcher
import udf.composite.SideEffect

class PasswordStateSideEffect(
    private val stateUpdater: ActionDispatcher<PasswordChangeState, PasswordInputAction>
) : SideEffect<PasswordTextAction.OldPasswordTextChanged> {
    override suspend fun handle(action: PasswordTextAction.OldPasswordTextChanged) {
        action as PasswordTextAction.OldPasswordTextChanged

        val stateAction = PasswordInputAction.OldPasswordInputChanged(
            text = action.text
        )

        stateUpdater.dispatch(stateAction)
    }
}
