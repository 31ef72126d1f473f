/*
 * Actions that EmailReducer consumes; typed email text is the only case.
 */
package app.email

import app.mvi.ViewState

sealed interface EmailAction : ViewState {
    data class InputEmail(val email: String) : EmailAction
}
