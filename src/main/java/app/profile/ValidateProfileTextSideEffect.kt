/*
 * Routes each text edit on the profile: a user name is checked and dispatched with its list of
 * errors, while any other text field is dispatched with its type and no check.
 */
package app.profile

import profile.UsernamePatterns
import editprofile.EditProfileAction
import editprofile.EditProfileEvent
import editprofile.EditProfileState
import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import us.calrivo.edit.profile.domain.entity.ProfileText
import us.calrivo.edit.profile.domain.entity.ProfileTextValidationError

internal class ValidateProfileTextSideEffect(
    private val stateUpdater: ActionDispatcher<EditProfileState, EditProfileAction>,
    private val validateProfileTextUseCase: UsernamePatterns,
) : SideEffect<EditProfileEvent.OnProfileTextChanged> {

    override suspend fun handle(effect: EditProfileEvent.OnProfileTextChanged) {
        val type = effect.type
        val text = effect.text
        if (type == ProfileText.UserName) {
            val validationError = checkUsername(text)
            stateUpdater.dispatch(EditProfileAction.UserNameChanged(text, validationError))
        } else {
            stateUpdater.dispatch(EditProfileAction.ProfileTextChanged(text, type))
        }
    }

    /**
     * Collects every failing rule, so a name can carry both errors; e.g. "a!" gives
     * NotEnoughLength and, if '!' matches invalidCharsRegex, also ContainsInvalidChars, while an
     * empty list means the name passed.
     */
    private fun checkUsername(text: String) = buildList<ProfileTextValidationError> {
        if (text.length < 3) {
            add(ProfileTextValidationError.NotEnoughLength)
        }

        if (UsernamePatterns.invalidCharsRegex.containsMatchIn(text)) {
            add(ProfileTextValidationError.ContainsInvalidChars)
        }
    }
}
