/*
 * Draws a full-width, button-height box with the theme's secondary button fill and default stroke
 * border, and centres a right-arrow image inside it; the size, corner radius, border width and
 * colours all come from ThemedSurface.
 */
package app.ui.buttons

import us.calrivo.R

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import theme.ThemedSurface

@Composable
fun ButtonWithArrow() {
    val cornerRadius = ThemedSurface.getPalette().buttonCornerRadius
    // One shape is reused for the background and the border so the fill and outline share the same
    // rounded corners.
    val shape = RoundedCornerShape(cornerRadius)
    val backgroundModifier = Modifier
        .fillMaxWidth()
        .height(ThemedSurface.getPalette().buttonHeight)
        .background(ThemedSurface.getComponentTheme().buttonSecondary.color, shape)
        .border(ThemedSurface.getPalette().borderWidth, ThemedSurface.getComponentTheme().strokeDefault, shape)

    // Painter object for the image
    val painter: Painter = painterResource(R.drawable.right_arrow)

    Box(
        modifier = backgroundModifier
    ) {
        // FillHeight scales the arrow to the box's height while keeping its aspect ratio; a null
        // contentDescription marks it decorative.
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.Center),
            contentScale = ContentScale.FillHeight
        )
    }
}
