/*
 * Adds a circular backdrop in the theme's overlay colour at 20% opacity, drawn behind round
 * controls.
 */
package app.capture.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import theme.AppTheme

@Composable
fun Modifier.dimmedBackground(): Modifier = composed {
    // composed lets the theme be read where the modifier is used.
    then(
        Modifier.background(
            color = AppTheme.palette.overlay.copy(alpha = 0.2f),
            shape = CircleShape
        )
    )
}
