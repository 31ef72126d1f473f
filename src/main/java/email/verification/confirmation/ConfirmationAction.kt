/*
 * Lists the actions ConfirmationReducer accepts to change the confirmation screen state. They
 * cover the code text and its loading status, the resend button phases, the timer value and the
 * email set at start.
 */
package email.verification.confirmation

import kotlin.time.Duration
import eventing.ReducerAction

sealed interface ConfirmationAction : ReducerAction {

    data class UpdateCodeStatus(val isLoading: Boolean) : ConfirmationAction

    data class UpdateCode(val code: String) : ConfirmationAction
    object Submitting : ConfirmationAction
    object Disabled : ConfirmationAction
    object CodeEntered : ConfirmationAction
    object CodeRejected : ConfirmationAction
    object ReadyToSubmit : ConfirmationAction

    data class UpdateResendTimer(val timerValue: Duration) : ConfirmationAction

    data class Initialize(val email: String) : ConfirmationAction
}
