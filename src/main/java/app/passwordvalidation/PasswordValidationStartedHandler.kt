/*
 * Forwards each password text change to the state as a PasswordChanged action with the new text;
 * hashing is left to the ValidationRequested side effect.
 */
package app.passwordvalidation

import password.validation2.PasswordAction
import password.validation2.PasswordEvent
import password.validation2.PasswordValidationState
import udf.composite.ActionDispatcher
import udf.composite.SideEffect

class PasswordValidationStartedHandler(
    private val stateUpdater: ActionDispatcher<PasswordValidationState, PasswordAction>
) : SideEffect<PasswordEvent.PasswordTextChanged> {
    override suspend fun handle(eventData: PasswordEvent.PasswordTextChanged) {
        stateUpdater.dispatch(PasswordAction.PasswordChanged(eventData.text))
    }

}
