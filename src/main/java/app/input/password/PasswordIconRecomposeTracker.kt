/*
 * Renders the given painter as an icon tinted with the theme's primary icon color.
 */
package app.input.password

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import theme.ThemedSurface

internal class PasswordIconRecomposeTracker(
    val painter: Painter
) {
    @Composable
    operator fun invoke() {
        Icon(
            painter=painter,
            contentDescription=null,
            tint= ThemedSurface.componentTheme.iconPrimary
        )
    }

}
