/*
 * Holds the edit-profile screen's whole UI state as an immutable UiState2, keeping the last saved
 * profile beside the values being edited, and one ProfileFieldState for each of the name,
 * user-name and bio fields.
 */
package editprofile

import app.mvi.UiState2
import form.InputState
import kotlinx.datetime.LocalDate
import us.calrivo.edit.profile.domain.entity.ProfileText
import us.calrivo.edit.profile.domain.entity.ProfileTextValidationError
import us.calrivo.entity.Gender
import us.calrivo.ui.entity.button.ButtonState

internal data class EditProfileState(
    val savedEditProfileEntityUi: EditProfileEntityUi,
    val avatarPath: String,
    val gender: Gender,
    val dateOfBirth: LocalDate?,
    val saveButtonState: ButtonState,
    val showExitWithoutSaveAlert: Boolean,
    val nameInputState: ProfileFieldState,
    val userNameInputState: ProfileFieldState,
    val bioInputState: ProfileFieldState,
    val userNameValidationError: List<ProfileTextValidationError>,
    val screenName: String,
) : UiState2 {

    /**
     * With all defaults this is an empty, optional Name field with a zero limit and zero count.
     */
    internal data class ProfileFieldState(
        val inputState: InputState.EmailFormState = InputState.EmailFormState(""),
        val maxChars: Int = 0,
        val charsCount: Int = 0,
        val isRequired: Boolean = false,
        val type: ProfileText = ProfileText.Name
    )
}
