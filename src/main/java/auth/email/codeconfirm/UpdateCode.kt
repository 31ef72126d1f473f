/*
 * An Action carrying code text, separate from AuthEmailCodeConfirmAction.UpdateCode, which the
 * reducer handles.
 */
package auth.email.codeconfirm

import app.mvi.Action

internal data class UpdateCode(val code: String) : Action
