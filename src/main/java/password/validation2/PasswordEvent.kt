/*
 * Password screen events: text edits, and a validation request carrying the password.
 */
package password.validation2

import app.mvi.Action

sealed class PasswordEvent : Action {
    data class PasswordTextChanged(val text: String) : PasswordEvent()
    data class ValidationRequested(val password: String) : PasswordEvent()
}
