/*
 * Turns the current confirmation state and one action into the next state, copying only the fields
 * that action touches. The button phase, timer visibility, code text and field error each change
 * through their own actions. A caller drives the screen by sending them in turn: Disabled shows
 * the timer, and ReadyToSubmit hides it again. The `when` covers every case of the sealed
 * interface, so adding an action without a branch fails to compile.
 */
package email.verification.confirmation

import codeinput.EmailFieldState
import us.calrivo.email.verification.controller.code.confirmation.EmailFieldErrorEntity
import us.calrivo.ui.entity.button.ButtonState

class ConfirmationReducer : (EmailVerificationCodeConfirmationState, ConfirmationAction) -> EmailVerificationCodeConfirmationState {

    override fun invoke(
        currentState: EmailVerificationCodeConfirmationState,
        newAction: ConfirmationAction
    ): EmailVerificationCodeConfirmationState = when (newAction) {
        is ConfirmationAction.Initialize -> currentState.copy(
            email = newAction.email
        )
        is ConfirmationAction.UpdateCode -> currentState.copy(
            emailFieldError = EmailFieldErrorEntity.NONE,
            codeInputState = currentState.codeInputState.copy(
                emailFieldState = EmailFieldState.EmailField(false),
                text = newAction.code
            )
        )
        // CodeEntered only re-enables the button. Unlike ReadyToSubmit, it leaves timer visibility
        // as it was.
        ConfirmationAction.CodeEntered -> currentState.copy(
            resendCodeButtonState = ButtonState.ACTIVE,
        )
        ConfirmationAction.ReadyToSubmit -> currentState.copy(
            resendCodeButtonState = ButtonState.ACTIVE,
            isTimerVisible = false,
        )
        // Submitting shows the button as loading and clears the typed code, so the field is empty
        // after a submit.
        ConfirmationAction.Submitting -> currentState.copy(
            resendCodeButtonState = ButtonState.LOADING,
            codeInputState = currentState.codeInputState.copy(
                text = ""
            )
        )
        is ConfirmationAction.UpdateCodeStatus -> currentState.copy(
            codeInputState = currentState.codeInputState.copy(
                emailFieldState = if (newAction.isLoading) EmailFieldState.Loading else EmailFieldState.EmailField(false),
                text = ""
            ),
        )
        // Disabled and ReadyToSubmit are opposites: one blocks the button and shows the timer, the
        // other unblocks it and hides the timer.
        ConfirmationAction.Disabled -> currentState.copy(
            resendCodeButtonState = ButtonState.DISABLED,
            isTimerVisible = true,
        )
        // A rejected code sets both the screen-level error and the field's invalid state, and it
        // empties the text. The next UpdateCode clears both errors.
        ConfirmationAction.CodeRejected -> currentState.copy(
            emailFieldError = EmailFieldErrorEntity.INVALID,
            codeInputState = currentState.codeInputState.copy(
                emailFieldState = EmailFieldState.Invalid(true),
                text = ""
            )
        )
        is ConfirmationAction.UpdateResendTimer -> currentState.copy(
            timerValue = newAction.timerValue
        )
    }
}
