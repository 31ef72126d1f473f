package app.bottomsheet

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import theme.ThemedSurface

/**
 * Title of the bottom sheet, centered and styled.
 *
 * Features:
 * - Centered alignment
 * - Themed style and color from ThemedSurface
 * - Single-line text with uppercase transformation
 *
 * Usage example:
 * ```
 * BottomSheetTitle(title = "Settings")
 * ```
 */
@Composable
fun BottomSheetTitle(
    modifier: Modifier = Modifier,
    title: String
) {
    // Kotlin's uppercase() uses the root locale, so the result does not change with the device
    // language.
    val displayTitle = title.uppercase()
    val textColor = ThemedSurface.componentTheme.textPrimary
    val textStyle = ThemedSurface.typography.titleSmallCaps

    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(ThemedSurface.spacing.titlePadding),
        contentAlignment = Alignment.Center
    ) {
        // With maxLines = 1, a title longer than the width is cut to one line.
        Text(
            text = displayTitle,
            color = textColor,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = textStyle,
            modifier = Modifier
        )
    }
}
