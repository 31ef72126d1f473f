/*
 * Renders the profile's follow button: an edit-style additional button when the profile is the
 * current user's, otherwise a small default button that shows the given state.
 */
package app.profile.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.ui.button.DefaultButton
import app.ui.buttons.ButtonAdditional
import us.calrivo.R
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonHeight
import us.calrivo.ui.entity.button.ButtonState

@Composable
internal fun ActionButton(
    isCurrentUser: Boolean,
    buttonState: ButtonState,
    onClick: (Boolean) -> Unit,
) {
    // The current user's button passes false to onClick through OnClickAction id 0, and the other
    // passes true through id 1; remember keeps each wrapper until onClick changes.
    if (isCurrentUser) {
        ButtonAdditional(
            onClick = remember(onClick) { OnClickAction(0, onClick) },
            text = stringResource(id = R.string.button_follow_edit),
        )
    } else {
        DefaultButton(
            text = stringResource(id = R.string.button_follow),
            onClick = remember(onClick) { OnClickAction(1, onClick) },
            buttonState = buttonState,
            buttonHeight = ButtonHeight.Small,
        )
    }
}
