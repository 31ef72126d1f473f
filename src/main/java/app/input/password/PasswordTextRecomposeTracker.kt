/*
 * Renders text in the theme's text style, coloring it from the shared visibility flag.
 */
package app.input.password

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import theme.ThemedSurface

internal class PasswordTextRecomposeTracker(
    val text: String,
    val visibleState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        val textStyle = ThemedSurface.spacing.textStyle

        // Uses the primary color while visible and the secondary color while hidden; reading
        // visibleState here recomposes the text whenever the flag flips.
        val color =
            if (visibleState.value) {
                ThemedSurface.componentTheme.textPrimary
            } else {
                ThemedSurface.componentTheme.textSecondary
            }
        Text(
            text=text,
            color= color,
            style=textStyle
        )
    }
}
