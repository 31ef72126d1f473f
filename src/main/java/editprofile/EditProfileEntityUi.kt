/*
 * Holds a snapshot of the editable profile values; the secondary constructor reads each input
 * field's current text and the other values straight from an EditProfileState, giving the same
 * shape the reducer keeps as the saved profile.
 */
package editprofile

import kotlinx.datetime.LocalDate
import us.calrivo.entity.Gender

internal data class EditProfileEntityUi(
    val name: String,
    val userName: String,
    val bio: String,
    val gender: Gender,
    val avatarPath: String?,
    val dayOfBirth: LocalDate?
) {
    constructor(state: EditProfileState) : this(
        name = state.nameInputState.inputState.text,
        userName = state.userNameInputState.inputState.text,
        bio = state.bioInputState.inputState.text,
        avatarPath = state.avatarPath,
        dayOfBirth = state.dateOfBirth,
        gender = state.gender
    )
}
