package auth.pincode2

import app.mvi.UiEffect
import us.calrivo.entity.exceptions.CommonException

/**
 * One-off results of the PIN screen: success, cancel, open password screen, or a failure.
 */
sealed interface AuthPinEffect : UiEffect {
    data object Success : AuthPinEffect
    data object OnCancelAuthorization : AuthPinEffect
    data object OpenPasswordScreen : AuthPinEffect
    data class CommonError(
        val error: CommonException
    ) : AuthPinEffect
}
