/*
 * Shows a string in uppercase, centered in a Box that carries the caller's modifier, with the text
 * style and primary text color taken from ThemedSurface.
 */
package app.codecell.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import theme.ThemedSurface

@Composable
internal fun CodeCellText(
    modifier: Modifier,
    value: String
) {
    Box(
        modifier = modifier
    ) {
        // uppercase() does not depend on the locale, so "ab1" renders as "AB1".
        Text(text = value.uppercase(),
            style = ThemedSurface.spacing.textStyle,
            color = ThemedSurface.componentTheme.textPrimary,
            modifier = Modifier.align(Alignment.Center)
        )
    }
}
