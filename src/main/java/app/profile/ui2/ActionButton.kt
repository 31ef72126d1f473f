package app.profile.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.ui.button.Button
import app.ui.buttons.AdditionalButton
import app.torviren.ClickCallback
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonHeight
import us.calrivo.ui.entity.button.ButtonState

@Composable
internal fun ActionButton(
    isCurrentUser: Boolean,
    buttonState: ButtonState,
    onClick: (Boolean) -> Unit,
) {
    // The current user gets the edit button; anyone else gets the follow button with the given
    // state.
    if (isCurrentUser) {
        AdditionalButton(
            onClick = remember(onClick) { OnClickAction(0, onClick) },
            text = stringResource(id = R.string.button_follow_edit),
        )
    } else {
        Button(
            text = stringResource(id = R.string.button_follow),
            onClick = remember(onClick) { ClickCallback(2, onClick) },
            state = buttonState,
            height = ButtonHeight.Small,
        )
    }
}
