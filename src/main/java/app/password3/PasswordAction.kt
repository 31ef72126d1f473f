/*
 * Lists the actions the password-creation screen can send: a dialog toggle, edits to either field,
 * a save request carrying the password, and screen initialization.
 */
package app.password3

import app.mvi.Action

sealed class PasswordAction : Action {
    data object ChangeStrengthenPasswordDialogVisibility : PasswordAction()
    data class InputPasswordTextChanged(val text: String) : PasswordAction()
    data class RepeatPasswordTextChanged(val text: String) : PasswordAction()
    data class SavePasswordRequested(val password: String) : PasswordAction()
    data object InitializeScreen : PasswordAction()
}
