/*
 * Handles the alert-visibility action by setting isCloseAuthAlertShown to true in the shared
 * password state, whatever the action carries.
 */
package challenge.view

import app.password.PasswordAction
import app.password.PasswordState
import app.mvi.StateHolder
import udf.composite.SideEffect

internal class ChangeAlertVisibilitySideEffect(
    private val stateObservable: StateHolder<PasswordState>,
) : SideEffect<PasswordAction.ChangeAlertVisibility> {

    override suspend fun handle(action: PasswordAction.ChangeAlertVisibility) {
        stateObservable.update { it.copy(isCloseAuthAlertShown = true) }
    }
}
