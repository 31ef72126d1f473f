/*
 * Lists the changes AuthEmailCodeConfirmReducer applies to AuthEmailCodeConfirmState, one branch
 * of its when per case, so adding a case here means handling it there.
 */
package auth.email.codeconfirm

import app.mvi.ViewState
import kotlin.time.Duration
import us.calrivo.auth.email.controller.confirm.AuthEmailCodeConfirmError
import us.calrivo.auth.email.controller.login.AuthEmailError

internal sealed interface AuthEmailCodeConfirmAction : ViewState {
    data class SetAuthEmail(val email: String) : AuthEmailCodeConfirmAction
    data class UpdateCode(val code: String) : AuthEmailCodeConfirmAction
    data class UpdateCodeLoading(val isLoading: Boolean) : AuthEmailCodeConfirmAction
    data class UpdateError(val error: AuthEmailCodeConfirmError) : AuthEmailCodeConfirmAction
    /**
     * Carries the countdown to show; EnableResend later puts it back to zero.
     */
    data class UpdateResendTimer(val timerValue: Duration) : AuthEmailCodeConfirmAction
    object ResendCode : AuthEmailCodeConfirmAction
    data class FinishLoadingWithError(val errorType: AuthEmailError) : AuthEmailCodeConfirmAction
    /**
     * Makes the resend button active and zeroes the timer, while DisableResend only disables the
     * button and leaves the timer unchanged.
     */
    object EnableResend: AuthEmailCodeConfirmAction
    object DisableResend: AuthEmailCodeConfirmAction
    object ResetAuthEmailError: AuthEmailCodeConfirmAction
}
