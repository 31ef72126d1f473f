/*
 * Immutable snapshot of the confirmation screen, replaced as a whole by ConfirmationReducer on
 * each action. It holds the email, resend button phase, timer, field error, code input and screen
 * name. The reducer never changes screenName.
 */
package email.verification.confirmation

import codeinput.CodeInputState
import kotlin.time.Duration
import eventing.UiState
import us.calrivo.email.verification.controller.code.confirmation.EmailFieldErrorEntity
import us.calrivo.ui.entity.button.ButtonState

data class EmailVerificationCodeConfirmationState(
    val email: String,
    val resendCodeButtonState: ButtonState,
    val timerValue: Duration,
    val isTimerVisible: Boolean,
    val emailFieldError: EmailFieldErrorEntity,
    val codeInputState: CodeInputState,
    val screenName: String,
) : UiState
