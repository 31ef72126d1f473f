/*
 * Holds one composable lambda, scoped to AnimatedVisibilityScope, that draws a media3 UI drawable.
 * The image is 150dp square and rotated 10 degrees.
 */
package app.feed.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.media3.ui.R

object VideoFeedImageHolder {
    /**
     * This is an object val, so every user shares the same lambda instance. The null
     * contentDescription marks the image as decorative for accessibility services.
     */
    val imageContent: @Composable AnimatedVisibilityScope.() -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.exo_edit_mode_logo),
            contentDescription = null,
            modifier = Modifier.size(150.dp).rotate(
                10.0f
            )
        )
    }
}
