/*
 * Actions the email reducer applies to state: an error to show, newly typed text, or a button
 * state set during loading.
 */
package auth.email

import app.mvi.ViewState
import us.calrivo.auth.email.controller.login.AuthEmailError
import us.calrivo.ui.entity.button.ButtonState

internal sealed interface AuthEmailAction : ViewState {

    data class FieldErrorUpdate(val errorType: AuthEmailError) : AuthEmailAction

    data class InputAuthEmail(val text: String) : AuthEmailAction

    data class Loading(val buttonState: ButtonState) : AuthEmailAction
}
