package email.verification.confirmation

import app.mvi.Action

/**
 * Action to update the email verification code.
 *
 */
data class UpdateCode(val code: String) : Action
