/*
 * One-off UI effects for the upload screen: show a common or video conversion error, hide the
 * keyboard, navigate back, open the exit alert, or exit.
 */
package app.upload

import app.mvi.UiEffect
import us.calrivo.entity.exceptions.CommonException

sealed class UploadEffect : UiEffect {
    data class ShowCommonError(val e: CommonException) : UploadEffect()
    data object ShowVideoConversionError : UploadEffect()

    data object HideKeyboard : UploadEffect()
    data object NavigateBack : UploadEffect()

    data object OpenExitAlert : UploadEffect()
    data object Exit : UploadEffect()
}
