/*
 * Draws an uppercase sample of the buttonSBold style in the primary text color and reports those
 * three inputs to the recomposition logger after drawing.
 */
package app.theme

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import theme.AppTheme

@Composable
fun ButtonSmallBoldSample() {
    val text = "Button S Bold".uppercase()
    val style = AppTheme.typography.buttonSBold
    val color = AppTheme.colorScheme.textPrimary

    Text(text = text, color = color, style = style)

    // The map holds exactly the values given to Text, keyed by parameter name, so the logged
    // inputs match what was drawn.
    val inputs = mapOf("text" to text, "color" to color, "style" to style)
    // Counts recompositions and logs which of the inputs changed
    RecompositionReasonLogger.DebugNonComposable("AppTypography.kt", "createUiKitSections", "Text", inputs)
}
