package editprofile.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import app.avatar.EditProfileContent
import app.store.StoreLambda
import app.avatar.SendActionCallback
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
        // These lambdas are recreated on each recomposition; only the help-link callback is
        // remembered.
        val onProfileTextChanged = { key: String, value: ProfileText ->
            sendAction(EditProfileEvent.OnProfileTextChanged(key, value))
        }
        val onAvatarClicked = { sendAction(EditProfileEvent.OnAvatarClicked) }
        val onDatePickerOpenedEvent = { sendAction(EditProfileEvent.OnDatePickerOpened) }
        // Keyed on sendAction, so a new store lambda yields a new callback, while an unchanged one
        // keeps the same instance across recompositions.
        val onHelpLinkClicked = remember(sendAction) { SendActionCallback(sendAction, 1) }

        EditProfileContent(
            state = state,
            focusRequester = focusRequester,
            focusManager = focusManager,
            onProfileTextChanged = onProfileTextChanged,
            onAvatarClicked = onAvatarClicked,
            onDateOfBirthClicked = onDatePickerOpenedEvent,
            onHelpLinkClicked = onHelpLinkClicked,
        )
    }
}
