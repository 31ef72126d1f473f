/*
 * Draws a flat, full-width button whose background is the theme's tertiary button colour and whose
 * content uses the primary text colour. Its corners are rounded by the small spacing value, and
 * its label is centred vertically in the button's row using the theme's buttonLabel style.
 */
package app.ui.buttons

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.ThemedSurface

@Composable
fun ButtonAdditional(onClick: () -> Unit, text: String) {
    // Padding comes before fillMaxWidth, so the button fills the width that is left after large
    // spacing on every side.
    val modifier = Modifier
        .padding(ThemedSurface.palette.largeSpacing)
        .fillMaxWidth(fraction = 1f)
    val shape = RoundedCornerShape(ThemedSurface.palette.smallSpacing)
    val buttonColors = ButtonDefaults.buttonColors(
        ThemedSurface.componentTheme.buttonTertiary.color,
        ThemedSurface.componentTheme.textPrimary
    )
    // Only the resting elevation is set to zero; the other elevation states keep their
    // ButtonDefaults values.
    val buttonElevation = ButtonDefaults.elevation(
        defaultElevation = 0.dp
    )

    Button(
        onClick = onClick,
        modifier = modifier,
        elevation = buttonElevation,
        shape = shape,
        colors = buttonColors,
        content = {
            val textModifier = Modifier
                .align(Alignment.CenterVertically)
            val style = ThemedSurface.spacing.buttonLabel

            Text(
                modifier = textModifier,
                style = style,
                text = text
            )
        })
}
