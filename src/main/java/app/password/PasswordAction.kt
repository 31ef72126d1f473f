/*
 * Sealed set of inputs the password screen dispatches, so a when over them can be exhaustive.
 */
package app.password

import app.auth.verification.ConfirmPasswordUseCase
import app.mvi.Action

internal sealed class PasswordAction : Action {
    data class PasswordTextChanged(val text: String) : PasswordAction()
    data class ConfirmPasswordRequested(
        val arguments: ConfirmPasswordUseCase.PasswordCredentials,
    ) : PasswordAction()

    /**
     * Object actions carry no data, so one shared instance serves every dispatch.
     */
    data object ChangeAlertVisibility : PasswordAction()
    data object OnCancelAuthorizationClicked : PasswordAction()
}
