/*
 * An action carrying typed email text; it is a separate type from EmailAction.InputEmail.
 */
package app.email

import app.mvi.Action

data class InputEmail(val email: String) : Action
