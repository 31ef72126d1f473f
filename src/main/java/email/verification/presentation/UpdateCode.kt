/*
 * Action carrying code text the user entered into the input.
 */
package email.verification.presentation

import app.mvi.Action

data class UpdateCode(val code: String) : Action
