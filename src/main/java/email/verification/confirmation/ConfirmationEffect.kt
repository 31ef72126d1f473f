/*
 * One-off effects for the confirmation screen. They show a code request error or a common error,
 * close the screen, or dismiss it, and each error effect carries its exception.
 */
package email.verification.confirmation

import app.mvi.UiEffect
import us.calrivo.email.verification.domain.RequestEmailVerificationCodeException
import us.calrivo.entity.exceptions.CommonException

sealed interface ConfirmationEffect : UiEffect {

    data class ShowRequestCodeError(val e: RequestEmailVerificationCodeException) :
        ConfirmationEffect

    data class ShowCommonError(val error: CommonException) : ConfirmationEffect

    object CloseScreen : ConfirmationEffect

    object Dismiss : ConfirmationEffect
}
