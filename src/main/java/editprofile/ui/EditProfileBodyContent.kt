package editprofile.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import app.avatar.EditProfileContent
import app.store.StoreLambda
import app.ui.callbacks.ClickActionLambda
import editprofile.EditProfileEvent
import editprofile.EditProfileState
import us.calrivo.edit.profile.domain.entity.ProfileText

internal class EditProfileBodyContent(
    private val state: EditProfileState,
    private val focusRequester: FocusRequester,
    private val focusManager: FocusManager,
    private val sendAction: StoreLambda,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // These lambdas are recreated on each recomposition; only the save callback is
        // remembered.
        val onProfileTextChanged = { key: String, value: ProfileText ->
            sendAction(EditProfileEvent.OnProfileTextChanged(key, value))
            Unit
        }
        // OnAvatarClicked opens the date-of-birth chooser, OnDatePickerOpened the gender sheet.
        val onDateOfBirthClicked = { sendAction(EditProfileEvent.OnAvatarClicked); Unit }
        val onGenderClicked = { sendAction(EditProfileEvent.OnDatePickerOpened); Unit }
        // Keyed on sendAction, so a new store lambda yields a new callback, while an unchanged one
        // keeps the same instance across recompositions. Case 1 submits the profile.
        val onSaveClicked = remember(sendAction) { ClickActionLambda(sendAction, 1) }

        EditProfileContent(
            state = state,
            focusRequester = focusRequester,
            focusManager = focusManager,
            onProfileTextChanged = onProfileTextChanged,
            onDateOfBirthClick = onDateOfBirthClicked,
            onGenderClick = onGenderClicked,
            onSaveClick = onSaveClicked,
        )
    }
}
