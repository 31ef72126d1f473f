/*
 * Immutable email-screen state: send-code button state, the email form input and the screen name.
 */
package app.email

import form.InputState.EmailFormState
import app.mvi.UiState2
import us.calrivo.ui.entity.button.ButtonState

data class EnterEmailState(
    val sendCodeButtonState: ButtonState,
    val emailInputState: EmailFormState,
    val screenName: String,
) : UiState2
