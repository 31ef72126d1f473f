/*
 * Computes the next AuthEmailCodeConfirmState from each action as a pure function, copying the
 * current state and changing only the fields that action concerns. Most branches also reset the
 * code input: entering a code clears both error kinds, an error or a finished load empties the
 * text, and a resend sets the button to loading until EnableResend or FinishLoadingWithError makes
 * it active again.
 */
package auth.email.codeconfirm

import codeinput.EmailFieldState
import kotlin.time.Duration
import us.calrivo.auth.email.controller.confirm.AuthEmailCodeConfirmError
import us.calrivo.auth.email.controller.login.AuthEmailError
import us.calrivo.ui.entity.button.ButtonState

internal class AuthEmailCodeConfirmReducer :
    (AuthEmailCodeConfirmState, AuthEmailCodeConfirmAction) -> AuthEmailCodeConfirmState {
    override fun invoke(
        currentState: AuthEmailCodeConfirmState,
        newAction: AuthEmailCodeConfirmAction
    ): AuthEmailCodeConfirmState {
        // There is no else branch, so the when must cover every case of the sealed action type; a
        // new action fails to compile until it is handled here.
        return when (newAction)  {
            is AuthEmailCodeConfirmAction.SetAuthEmail -> currentState.copy(email = newAction.email)
            is AuthEmailCodeConfirmAction.UpdateCode -> {
                // Typing clears both error kinds, so an old message goes away as soon as the user
                // edits, and the field returns to its EmailField look with the new text.
                currentState.copy(
                    error = AuthEmailCodeConfirmError.NONE,
                    authEmailError = AuthEmailError.NONE,
                    codeInputState = currentState.codeInputState.copy(
                        emailFieldState = EmailFieldState.EmailField(false),
                        text = newAction.code
                    )
                )
            }
            is AuthEmailCodeConfirmAction.UpdateError -> {
                // The typed text is always wiped here, even when the error is NONE; only a
                // non-NONE error marks the field Invalid.
                currentState.copy(
                    error = newAction.error,
                    codeInputState = currentState.codeInputState.copy(
                        emailFieldState = if (newAction.error == AuthEmailCodeConfirmError.NONE) {
                            EmailFieldState.EmailField(false)
                        } else {
                            EmailFieldState.Invalid(true)
                        },
                        text = ""
                    )
                )
            }
            is AuthEmailCodeConfirmAction.DisableResend ->{
                currentState.copy(
                    resendCodeButtonState = ButtonState.DISABLED
                )
            }

            is AuthEmailCodeConfirmAction.EnableResend ->{
                // Going active also zeroes the timer, so a countdown appears again only after a
                // new UpdateResendTimer.
                currentState.copy(
                    resendCodeButtonState = ButtonState.ACTIVE,
                    timerValue = Duration.ZERO
                )
            }

            is AuthEmailCodeConfirmAction.UpdateResendTimer -> {
                currentState.copy(timerValue = newAction.timerValue)
            }

            is AuthEmailCodeConfirmAction.FinishLoadingWithError -> {
                // Unlike UpdateError, this sets authEmailError rather than error and makes the
                // resend button active again.
                currentState.copy(
                    authEmailError = newAction.errorType,
                    resendCodeButtonState = ButtonState.ACTIVE,
                    codeInputState = currentState.codeInputState.copy(
                        emailFieldState = EmailFieldState.EmailField(false),
                        text = ""
                    )
                )
            }

            is AuthEmailCodeConfirmAction.ResendCode -> {
                // Keeps the typed text but shows the field as Empty, and leaves authEmailError
                // unchanged.
                currentState.copy(
                    error = AuthEmailCodeConfirmError.NONE,
                    resendCodeButtonState = ButtonState.LOADING,
                    codeInputState = currentState.codeInputState.copy(
                        emailFieldState = EmailFieldState.Empty
                    )
                )
            }
            is AuthEmailCodeConfirmAction.ResetAuthEmailError -> {
                // Clears only authEmailError; error keeps its value.
                currentState.copy(
                    authEmailError = AuthEmailError.NONE,
                    codeInputState = currentState.codeInputState.copy(
                        emailFieldState = EmailFieldState.EmailField(false),
                        text = ""
                    )
                )
            }

            is AuthEmailCodeConfirmAction.UpdateCodeLoading -> {
                // Both the start and the end of loading wipe the text, so any code still needed
                // must be read before UpdateCodeLoading(true) is dispatched.
                currentState.copy(
                    codeInputState = currentState.codeInputState.copy(
                        emailFieldState = if (newAction.isLoading) {
                            EmailFieldState.Loading
                        } else {
                            EmailFieldState.EmailField(false)
                        },
                        text = ""
                    )
                )
            }

        }
    }
}
