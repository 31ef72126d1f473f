/*
 * Calls ConfirmationReducer directly as a function of state and action, chaining calls to build
 * each step, with no store or coroutines involved. Every test starts from `initial`: an empty
 * six-digit code, an Empty field state, no error, a visible timer and a disabled resend button.
 * Each assertion compares whole CodeInputState values, so the text, the length and the field state
 * must all match.
 */
package email.verification.confirmation

import codeinput.CodeInputState
import codeinput.EmailFieldState
import kotlin.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import us.calrivo.email.verification.controller.code.confirmation.EmailFieldErrorEntity
import us.calrivo.ui.entity.button.ButtonState

/** How the email-verification code screen's state moves as the code is typed, checked and rejected. */
class ConfirmationReducerTest {

    /**
     * Invoked with call syntax below, taking a state and an action and returning the next state.
     */
    private val reducer = ConfirmationReducer()

    /**
     * The length of 6 stays fixed through every action, as each expected CodeInputState below
     * shows.
     */
    private val initial = EmailVerificationCodeConfirmationState(
        email = "",
        resendCodeButtonState = ButtonState.DISABLED,
        timerValue = Duration.ZERO,
        isTimerVisible = true,
        emailFieldError = EmailFieldErrorEntity.NONE,
        codeInputState = CodeInputState("", 6, EmailFieldState.Empty),
        screenName = "Email_Verify",
    )

    @Test
    fun typingAfterARejectedCodeClearsTheError() {
        // Rejecting a full code empties the typed digits, marks the field Invalid(true) and sets
        // the INVALID error.
        val rejected = reducer(reducer(initial, ConfirmationAction.UpdateCode("123456")), ConfirmationAction.CodeRejected)
        assertEquals(EmailFieldErrorEntity.INVALID, rejected.emailFieldError)
        assertEquals(CodeInputState("", 6, EmailFieldState.Invalid(true)), rejected.codeInputState)

        // Any new digit after a rejection clears the error and the invalid mark while keeping the
        // digit.
        val retyped = reducer(rejected, ConfirmationAction.UpdateCode("1"))
        assertEquals(EmailFieldErrorEntity.NONE, retyped.emailFieldError)
        assertEquals(CodeInputState("1", 6, EmailFieldState.EmailField(false)), retyped.codeInputState)
    }

    @Test
    fun checkingTheCodeShowsLoadingAndEmptiesTheField() {
        val typed = reducer(initial, ConfirmationAction.UpdateCode("123456"))
        // Starting the check drops the typed "123456" and shows Loading.
        val checking = reducer(typed, ConfirmationAction.UpdateCodeStatus(isLoading = true))
        assertEquals(CodeInputState("", 6, EmailFieldState.Loading), checking.codeInputState)

        // Ending the load returns the field to EmailField(false).
        val done = reducer(checking, ConfirmationAction.UpdateCodeStatus(isLoading = false))
        assertEquals(EmailFieldState.EmailField(false), done.codeInputState.emailFieldState)
    }

    @Test
    fun resendBecomesAvailableWhenWaitingIsOver() {
        // ReadyToSubmit enables resend and hides the timer; Disabled below reverses both.
        val ready = reducer(initial, ConfirmationAction.ReadyToSubmit)
        assertEquals(ButtonState.ACTIVE, ready.resendCodeButtonState)
        assertEquals(false, ready.isTimerVisible)

        val waiting = reducer(ready, ConfirmationAction.Disabled)
        assertEquals(ButtonState.DISABLED, waiting.resendCodeButtonState)
        assertEquals(true, waiting.isTimerVisible)
    }
}
