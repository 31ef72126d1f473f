/*
 * Immutable email screen snapshot that the reducer replaces through copy with one or two changed
 * fields.
 */
package auth.email

import eventing.ScreenState
import form.InputState
import us.calrivo.auth.email.controller.login.AuthEmailError
import us.calrivo.ui.entity.button.ButtonState

internal data class AuthEmailState(
    val loginButtonState: ButtonState,
    val authEmailError: AuthEmailError,
    val emailInputState: InputState.EmailFormState,
    val screenName: String
) : ScreenState
