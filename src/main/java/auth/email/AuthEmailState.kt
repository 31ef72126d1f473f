package auth.email

import eventing.ScreenState
import textfield.TextInputState
import us.calrivo.auth.email.controller.login.AuthEmailError
import us.calrivo.ui.entity.button.ButtonState

/**
 * Immutable screen state; the reducer replaces it through copy on every action.
 */
internal data class AuthEmailState(
    val loginButtonState: ButtonState,
    val authEmailError: AuthEmailError,
    val emailInputState: TextInputState.EmailFormState,
    val screenName: String
) : ScreenState
