/*
 * Renders a text-only dialog action whose colour is the theme's interactive text colour and whose
 * typography comes from the passed holder, padded by medium spacing left and right and small
 * spacing top and bottom.
 */
package app.ui.buttons

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import theme.ThemedSurface

@Composable
fun AlertDialogButtonElement(
    text: String,
    style: TextStyleHolder,
    onClick: () -> Unit,
) {
    val horizontalPadding = ThemedSurface.palette.mediumSpacing
    val paddingValues = PaddingValues(
        horizontalPadding,
        ThemedSurface.palette.smallSpacing,
        horizontalPadding,
        ThemedSurface.palette.smallSpacing
    )
    // Remembered with onClick as key, so the wrapper is rebuilt only when a different onClick
    // instance arrives.
    val clickAction = remember(onClick) { { onClick() } }

    TextButton(
        onClick = clickAction,
        contentPadding = paddingValues,
        content = {
            val textColor = ThemedSurface.componentTheme.textInteractive
            Text(text = text, color = textColor, style = style.style)
        }
    )
}
