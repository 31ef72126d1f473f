/*
 * Builds a full-width Material button at the theme's button height, with enabled and disabled
 * colors taken from ThemedSurface. LogOutButtonText draws the label.
 */
package app.ui.buttons

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.ThemedSurface

@Composable
fun LogOutButtonContent(onClick: () -> Unit) {
    // Elevation and content padding are both zero, so the fixed height and the label's own
    // vertical centering decide where the text sits. No enabled argument is given, so the button
    // uses Material's default of enabled.
    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(ThemedSurface.palette.buttonHeight),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = ThemedSurface.componentTheme.buttonPrimary.color,
            contentColor = ThemedSurface.componentTheme.textPrimary,
            disabledBackgroundColor = ThemedSurface.componentTheme.buttonPrimaryDisabled.color,
            disabledContentColor = ThemedSurface.componentTheme.textDisabled
        ),
        elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
        shape = RoundedCornerShape(ThemedSurface.palette.spacingSmall),
        contentPadding = PaddingValues(0.dp)
    ) {
        // This runs in the Button's RowScope, which LogOutButtonText needs for its align call.
        LogOutButtonText()
    }
}
