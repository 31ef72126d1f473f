/*
 * Lists the actions the edit-profile screen sends as a sealed Action hierarchy; taps and screen
 * events are singletons, value changes carry the new value, and Initialize carries the profile
 * snapshot to load.
 */
package editprofile

import app.mvi.Action
import kotlinx.datetime.LocalDate
import us.calrivo.edit.profile.domain.entity.ProfileText
import us.calrivo.entity.Gender

internal sealed class EditProfileEvent : Action {
    object OnNameClicked : EditProfileEvent()
    object OnUserNameClicked : EditProfileEvent()
    object OnBioClicked : EditProfileEvent()
    object OnAvatarClicked : EditProfileEvent()
    object OnDatePickerOpened : EditProfileEvent()
    object OnSaveClicked : EditProfileEvent()
    data class OnAvatarChanged(val avatar: String) : EditProfileEvent()
    object OnNextClicked : EditProfileEvent()
    data class Initialize(val editProfileEntityUi: EditProfileEntityUi) : EditProfileEvent()
    data class OnDayOfBirthChanged(val chosenDate: LocalDate) : EditProfileEvent()
    /**
     * The type says which text field changed, so one event serves name, user name and bio.
     */
    data class OnProfileTextChanged(val text: String, val type: ProfileText) : EditProfileEvent()
    data class OnGenderSelected(val gender: Gender) : EditProfileEvent()
}
