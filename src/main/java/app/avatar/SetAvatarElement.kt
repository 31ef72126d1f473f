/*
 * Shows one medium, secondary-style rounded icon button in the middle of a box that fills its
 * parent, inset by the theme's content padding. Tapping the button calls the caller's onClick.
 */
package app.avatar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.button2.ButtonStyle2
import app.ui.button2.DefaultRoundedButton
import theme.ThemedSurface
import us.calrivo.R
import us.calrivo.coreui.compose.uicomponents.button.rounded.RoundedButtonSize
import us.calrivo.ui.entity.button.ButtonState

@Composable
fun SetAvatarElement(
    onClick: () -> Unit
) {
    // The box fills all available space, so centre alignment places the button in the middle of
    // the padded area, not just inside its own bounds.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(ThemedSurface.palette.contentPadding)
    ) {
        // The button state is always ACTIVE and the icon, style and size are fixed, so callers can
        // only set the click handler.
        DefaultRoundedButton(
            iconId = R.drawable.ic_thumb_down,
            modifier = Modifier
                .align(Alignment.Center),
            onClick = onClick,
            buttonState = ButtonState.ACTIVE,
            buttonStyle = ButtonStyle2.SecondaryStyle,
            buttonSize = RoundedButtonSize.Medium,
        )
    }
}
