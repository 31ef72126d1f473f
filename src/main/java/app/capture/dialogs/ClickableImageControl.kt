/*
 * Draws a fixed-size circular button showing a drawable resource over a dimmed circular backdrop,
 * calling the given action on tap.
 */
package app.capture.dialogs

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import theme.AppTheme

@Composable
fun ClickableImageControl(modifier: Modifier = Modifier, iconId: Int, action: () -> Unit) {
    // Modifier order matters here: the dimmed background is drawn first, and clip comes before
    // clickable so the touch ripple stays inside the circle.
    Box(
        modifier = modifier
            .size(AppTheme.dimens.controlSize)
            .dimmedBackground()
            .clip(CircleShape)
            .clickable(onClick = action),
        contentAlignment = Alignment.Center
    ) {
        Image(painter = painterResource(id = iconId), contentDescription = null)
    }
}
