/*
 * Lists the one-off effects the password screen can emit: a dialog toggle, opening the success
 * screen, a timeout, a wrapped CommonException, and a reminder dialog.
 */
package app.password3

import app.mvi.UiEffect
import us.calrivo.entity.exceptions.CommonException

sealed class PasswordEffect : UiEffect {
    data object ChangeStrengthenPasswordDialogVisibility : PasswordEffect()
    data object OpenSuccessScreen : PasswordEffect()
    data object TimeOutError : PasswordEffect()
    data class ShowCommonError(val e: CommonException) : PasswordEffect()
    data object ShowDontForgetPasswordDialog : PasswordEffect()
}
