/*
 * Immutable state of the email code entry screen: resend button, timer, code input, field error
 * and flow flags, with resetCodeInput returning a copy whose code is cleared.
 */
package email.verification.presentation

import codeinput.CodeInputState
import codeinput.EmailFieldState.EmailField
import app.mvi.UiState2
import kotlin.time.Duration
import us.calrivo.email.verification.controller.code.confirmation.EmailFieldErrorEntity
import us.calrivo.ui.entity.button.ButtonState

data class EnterEmailCodeState(
    val resendCodeButtonState: ButtonState,
    val email: String,
    val emailFieldError: EmailFieldErrorEntity,
    val isTimerVisible: Boolean,
    val timerValue: Duration,
    val codeInputState: CodeInputState,
    val isTwoFAFlow: Boolean,
    val isExternalFlow: Boolean,
    val screenName: String,
) : UiState2 {

   fun resetCodeInput(): EnterEmailCodeState {
      // Empties the typed text and sets the email field flag to false, leaving every other field
      // unchanged.
      val newCodeInputState = codeInputState.copy(emailFieldState = EmailField(false), text = "")
      return copy(codeInputState = newCodeInputState)
   }
}
