/*
 * Computes the next edit-profile state from each action by returning a copy of the current state.
 * Text edits go through a shared helper that rebuilds the chosen field with new validation and
 * character count, then hands it to a callback that puts it into the state. Initialize loads a
 * whole profile snapshot into every field and stores it as the saved snapshot. Back flips the
 * exit-without-save alert on each call.
 */
package editprofile

import textinput.EmailValidation
import us.calrivo.edit.profile.domain.entity.ProfileText
import us.calrivo.ui.entity.button.ButtonState

internal object EditProfileReducer : Reducer<EditProfileState, EditProfileAction> {

    override fun invoke(currentState: EditProfileState, newAction: EditProfileAction): EditProfileState {
        return when (newAction) {
            // Save and Exit change only the save button's state and leave all profile values as
            // they are.
            EditProfileAction.Save -> currentState.copy(saveButtonState = ButtonState.ACTIVE)
            EditProfileAction.Exit -> currentState.copy(saveButtonState = ButtonState.LOADING)
            is EditProfileAction.LoadAvatarIntoView -> currentState.updateAvatar(newAction.avatarPath)
            is EditProfileAction.SetGender -> currentState.copy(gender = newAction.gender)
            is EditProfileAction.SetDateOfBirth -> currentState.copy(dateOfBirth = newAction.dateOfBirth)
            is EditProfileAction.ProfileTextChanged -> when (newAction.type) {
                ProfileText.Name  -> currentState.updateTextField(newAction.text, newAction.type) {
                    currentState.copy(nameInputState = it)
                }

                ProfileText.Bio -> currentState.updateTextField(newAction.text, newAction.type) {
                    currentState.copy(bioInputState = it)
                }

                // User-name text is ignored here and the state comes back unchanged; it is applied
                // only through UserNameChanged, which also carries validation errors.
                ProfileText.UserName -> currentState
            }
            is EditProfileAction.UserNameChanged -> currentState.updateTextField(
                newAction.text, ProfileText.UserName, newAction.errors.isNotEmpty()
            ) {
                // Any non-empty error list marks the field invalid, while the text is still
                // applied; the errors are kept for the field's messages.
                currentState.copy(userNameInputState = it, userNameValidationError = newAction.errors)
            }

            is EditProfileAction.Initialize -> currentState.copy(
                savedEditProfileEntityUi = newAction.editProfileEntityUi,
                avatarPath = newAction.editProfileEntityUi.avatarPath ?: "",
                gender = newAction.editProfileEntityUi.gender,
                dateOfBirth = newAction.editProfileEntityUi.dayOfBirth,
                nameInputState = currentState.nameInputState.copy(
                    inputState = currentState.nameInputState.inputState.updateText(newAction.editProfileEntityUi.name),
                    charsCount = newAction.editProfileEntityUi.name.length
                ),
                userNameInputState = currentState.userNameInputState.copy(
                    inputState = currentState.userNameInputState.inputState.updateText(newAction.editProfileEntityUi.userName),
                    charsCount = newAction.editProfileEntityUi.userName.length
                ),
                bioInputState = currentState.bioInputState.copy(
                    inputState = currentState.bioInputState.inputState.updateText(newAction.editProfileEntityUi.bio),
                    charsCount = newAction.editProfileEntityUi.bio.length
                )
            )

            is EditProfileAction.Back -> currentState.copy(
                showExitWithoutSaveAlert = !currentState.showExitWithoutSaveAlert
            )
        }
    }

    // Applies the new text to the field; keeps the previous field state if the text exceeds its limit.
    private fun EditProfileState.updateTextField(
        newText: String,
        field: ProfileText,
        hasErrors: Boolean = false,
        onUpdated: (EditProfileState.ProfileFieldState) -> EditProfileState
    ) = when (field) {
        // Picks the field's current state by type, and the when is exhaustive over ProfileText;
        // for example, if a field's maxChars were 150 and newText had 151 characters, the rebuilt
        // copy fails the check and the old field state goes to onUpdated unchanged.
        ProfileText.Name -> nameInputState
        ProfileText.UserName -> userNameInputState
        ProfileText.Bio -> bioInputState
    }.let { profileField ->
        (profileField.copy(
            inputState = profileField.inputState.withValidation(
                validation = when {
                    // Name and bio edits never pass errors, so they always get EmailField
                    // validation; only a user name with errors gets Invalid.
                    hasErrors -> EmailValidation.Invalid(false)
                    else -> EmailValidation.EmailField(false)
                },
                text = newText
            ),
            charsCount = newText.length
        ).takeIf { it.charsCount <= it.maxChars } ?: profileField)
            .let(onUpdated)
    }

    /**
     * A null path sets the displayed avatar path to the empty string while the saved snapshot
     * keeps null, matching how Initialize maps a missing avatar.
     */
    private fun EditProfileState.updateAvatar(
        path: String?
    ) = copy(
        avatarPath = path.orEmpty(),
        savedEditProfileEntityUi = savedEditProfileEntityUi.copy(avatarPath = path)
    )
}
