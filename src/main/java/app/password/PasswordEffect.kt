/*
 * Sealed set of one-off effects: an error wrapping a CommonException, cancel, or move on.
 */
package app.password

import app.mvi.UiEffect
import us.calrivo.entity.exceptions.CommonException

internal sealed class PasswordEffect : UiEffect {
    data class CommonError(val exception: CommonException) : PasswordEffect()
    data object OnCancelAuthorization : PasswordEffect()
    data object OnNextScreen : PasswordEffect()
}
