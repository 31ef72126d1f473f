/*
 * One-off events for the email code confirmation screen: moving on to the next screen, the PIN,
 * two-factor or add-phone step, or a survey, focusing the code input, or showing a
 * CommonException.
 */
package auth.email.codeconfirm

import app.mvi.UiEffect
import us.calrivo.entity.exceptions.CommonException

sealed interface AuthEmailCodeConfirmEffect : UiEffect {
    data object OpenNextScreen : AuthEmailCodeConfirmEffect
    data class OpenPin(
        val verificationCode: String,
        val userId: String,
        val email: String
    ) : AuthEmailCodeConfirmEffect
    data class OpenTwoFAConfirm(val verificationCode: String, val email: String) : AuthEmailCodeConfirmEffect
    /**
     * The source defaults to "Email" when the caller gives none.
     */
    data class OpenAddPhone(val source: String = "Email") : AuthEmailCodeConfirmEffect
    data object FocusOnCodeInput : AuthEmailCodeConfirmEffect
    data class ShowError(val error: CommonException) : AuthEmailCodeConfirmEffect
    data object OpenSurvey : AuthEmailCodeConfirmEffect
}
