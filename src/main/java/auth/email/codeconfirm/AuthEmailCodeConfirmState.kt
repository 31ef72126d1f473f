/*
 * Holds what the email code confirmation screen shows: the address, two separate error kinds, the
 * resend button and its countdown, the code input and the screen name.
 */
package auth.email.codeconfirm

import app.mvi.UiState2
import codeinput.CodeInputState
import kotlin.time.Duration
import us.calrivo.auth.email.controller.confirm.AuthEmailCodeConfirmError
import us.calrivo.auth.email.controller.login.AuthEmailError
import us.calrivo.ui.entity.button.ButtonState

internal data class AuthEmailCodeConfirmState(
    val email: String,
    val error: AuthEmailCodeConfirmError,
    val authEmailError: AuthEmailError,
    val resendCodeButtonState: ButtonState,
    val timerValue: Duration,
    val codeInputState: CodeInputState,
    val screenName: String
) : UiState2
