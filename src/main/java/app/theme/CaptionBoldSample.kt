/*
 * Shows a captionBold sample in the theme's primary text color, then gives the logger the same
 * text, color and style values.
 */
package app.theme

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import theme.AppTheme

@Composable
fun CaptionBoldSample() {
    // Unlike the button and headline samples, this text is left in its original case.
    val text = "Caption Bold"
    val style = AppTheme.typography.captionBold
    val color = AppTheme.colorScheme.textPrimary

    Text(text = text, color = color, style = style)

    val inputs = mapOf("text" to text, "color" to color, "style" to style)
    // Counts recompositions and logs which of the inputs changed
    RecompositionReasonLogger.DebugNonComposable("AppTypography.kt", "createUiKitSections", "Text", inputs)
}
