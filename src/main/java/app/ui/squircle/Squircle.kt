/*
 * Shows content centered in a Box that is clipped to a SquircleShape and filled with
 * backgroundColor.
 */
package app.ui.squircle

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color

@Composable
fun Squircle(
    modifier: Modifier,
    smoothing: Double,
    backgroundColor: Color = Color.Transparent,
    content: @Composable BoxScope.() -> Unit
) {
    // The clip comes before background, so the fill follows the squircle outline.
    Box(
        modifier = modifier.clip(SquircleShape(smoothing))
            .background(backgroundColor),
        contentAlignment = Alignment.Center,
        content = content
    )
}
