/*
 * Displays a captionRegular sample in the primary text color and hands the text, color and style
 * that Text received to the recomposition logger.
 */
package app.theme

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import theme.AppTheme

@Composable
fun CaptionRegularSample() {
    val text = "Caption Regular"
    val style = AppTheme.typography.captionRegular
    val color = AppTheme.colorScheme.textPrimary

    Text(text = text, color = color, style = style)

    // Keys match Text's parameter names, so each logged value lines up with the argument it
    // mirrors.
    val inputs = mapOf("text" to text, "color" to color, "style" to style)
    // Counts recompositions and logs which of the inputs changed
    RecompositionReasonLogger.DebugNonComposable("AppTypography.kt", "createUiKitSections", "Text", inputs)
}
