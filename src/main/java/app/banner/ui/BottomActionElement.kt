/*
 * Places a horizontally centered, fixed-width, always-active button inside a column, with equal
 * theme spacing above and below it.
 */
package app.banner.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.button.DefaultButton
import theme.ThemedSurface
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonWidth
import us.calrivo.ui.entity.button.ButtonState

@Composable
fun ColumnScope.ActionButton(
    modifier: Modifier = Modifier,
    buttonText: String,
    action: () -> Unit,
) {
    Spacer(Modifier.height(ThemedSurface.palette.spacing))

    // Centering is chained onto the caller's modifier, and the state is fixed as active, so
    // callers cannot show this button disabled.
    DefaultButton(
        modifier = modifier.align(Alignment.CenterHorizontally),
        text = buttonText,
        onClick = action,
        buttonState = ButtonState.ACTIVE,
        buttonWidth = ButtonWidth.Fixed,
    )

    // Matches the top gap so the button stays evenly padded.
    Spacer(Modifier.height(ThemedSurface.palette.spacing))
}
