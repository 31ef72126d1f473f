/*
 * One-shot effects of PIN authentication: success, cancelled authorization, opening the password
 * screen, or a common error.
 */
package auth.pincode2

import app.mvi.UiEffect
import us.calrivo.entity.exceptions.CommonException

sealed interface AuthPinEffect : UiEffect {
    data object AuthPinSuccess : AuthPinEffect
    data object AuthPinCancelAuthorization : AuthPinEffect
    data object AuthPinOpenPasswordScreen : AuthPinEffect
    data class AuthPinCommonError(
        val error: CommonException
    ) : AuthPinEffect
}
