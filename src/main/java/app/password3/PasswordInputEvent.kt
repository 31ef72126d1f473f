/*
 * Lists the inputs that PasswordReducer folds into PasswordCreateState: new text for either field,
 * validation results with a match flag, a match flag on its own, and a submit signal.
 */
package app.password3

import app.mvi.ViewState
import password.validation.PasswordValidationEntity

sealed class PasswordInputEvent : ViewState {
    data class FirstInputChanged(val text: String) : PasswordInputEvent()
    data class RepeatInputChanged(val text: String) : PasswordInputEvent()
    data class UpdatePasswordMatchCheck(val isPasswordSame: Boolean): PasswordInputEvent()
    data class UpdateChecks(
        val checks: PasswordValidationEntity,
        val isPasswordSame: Boolean
    ) : PasswordInputEvent()

    object SubmitPassword : PasswordInputEvent() // reveal errors
}
