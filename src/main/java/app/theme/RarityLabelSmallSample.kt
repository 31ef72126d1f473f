/*
 * Shows an uppercase rarityLabelSmall sample in the theme's primary text color, then passes the
 * same text, color and style to the recomposition logger.
 */
package app.theme

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import theme.AppTheme

@Composable
fun RarityLabelSmallSample() {
    // The string is uppercased on every composition, so both Text and the logger always get the
    // capitalized form.
    val text = "Rarity Label Small".uppercase()
    val style = AppTheme.typography.rarityLabelSmall
    val color = AppTheme.colorScheme.textPrimary

    Text(text = text, color = color, style = style)

    val inputs = mapOf("text" to text, "color" to color, "style" to style)
    // Counts recompositions and logs which of the inputs changed
    RecompositionReasonLogger.DebugNonComposable("AppTypography.kt", "createUiKitSections", "Text", inputs)
}
