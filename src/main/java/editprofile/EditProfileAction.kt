/*
 * Lists, as a sealed ViewState hierarchy, each action the edit-profile screen can carry; steps
 * with no data, such as Exit, Save and Back, are singleton objects, and the others carry the value
 * to apply.
 */
package editprofile

import app.mvi.ViewState
import kotlinx.datetime.LocalDate
import us.calrivo.edit.profile.domain.entity.ProfileText
import us.calrivo.edit.profile.domain.entity.ProfileTextValidationError
import us.calrivo.entity.Gender

internal sealed class EditProfileAction : ViewState {

    object Exit : EditProfileAction()

    data class Initialize(val editProfileEntityUi: EditProfileEntityUi) : EditProfileAction()

    data class LoadAvatarIntoView(val avatarPath: String?) : EditProfileAction()

    /**
     * Carries its validation errors alongside the new text.
     */
    data class UserNameChanged(val text: String, val errors: List<ProfileTextValidationError>) : EditProfileAction()
    data class ProfileTextChanged(val text: String, val type: ProfileText) : EditProfileAction()

    /**
     * Leaving isDateOfBirthChosen out sets it to true.
     */
    data class SetDateOfBirth(
        val dateOfBirth: LocalDate,
        val isDateOfBirthChosen: Boolean = true,
    ) : EditProfileAction()
    data class SetGender(val gender: Gender) : EditProfileAction()
    object Save : EditProfileAction()
    object Back : EditProfileAction()
}
