package auth.email

import app.mvi.Action

/**
 * Action carrying typed text, with the same shape as AuthEmailAction.InputAuthEmail but a separate
 * type.
 */
internal data class InputAuthEmail(
    val text: String
) : Action
