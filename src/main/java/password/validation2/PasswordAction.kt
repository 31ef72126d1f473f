/*
 * Actions consumed by PasswordReducer: a text change, or a validation failure carrying its error.
 */
package password.validation2

import app.mvi.ViewState
import us.calrivo.ui.entity.errorType.PasswordError

sealed class PasswordAction : ViewState {
    data class PasswordChanged(val text: String) : PasswordAction()
    data class PasswordValidationFailed(val error: PasswordError) : PasswordAction()
}
