/*
 * Defines the one-off effects the edit-profile screen can emit as a sealed UiEffect hierarchy, so
 * handlers can match every case exhaustively; effects without parameters are singletons, and the
 * rest carry the data the screen needs.
 */
package editprofile

import app.mvi.UiEffect
import kotlinx.datetime.LocalDate
import us.calrivo.entity.exceptions.CommonException

internal sealed class EditProfileEffect : UiEffect {
    object NavigateBack : EditProfileEffect()
    object ShowSuccess : EditProfileEffect()
    object ShowLoading : EditProfileEffect()
    object ShowDatePicker : EditProfileEffect()
    /**
     * A plain class rather than an object, so each instance is distinct, yet every instance
     * reports the same fixed size limit.
     */
    class ShowAvatarLimitError : EditProfileEffect() {
        val maxSizeKb = 400
    }
    data class ShowCommonError(val e: CommonException) : EditProfileEffect()
    data class OpenDayOfBirthChooser(
        val startAvailableDate: LocalDate,
        val endAvailableDate: LocalDate,
        val selectedDate: LocalDate?,
        val selectedMonth: LocalDate?,
        val yearRange: IntRange
    ) : EditProfileEffect()
    data class OpenCropPhotoScreen(
        val photoUri: String
    ) : EditProfileEffect()
    data class OpenProfileScreen(
        val avatarPath: String?
    ) : EditProfileEffect()
}
