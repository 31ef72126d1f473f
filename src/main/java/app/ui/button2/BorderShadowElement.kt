/*
 * Draws an outline with the given width and shape in the theme's border-shadow colour, filling its
 * parent inset by the theme's border-shadow paddings. It has no content or click handling, so it
 * only adds a stroke over what it is stacked on.
 */
package app.ui.button2

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.graphics.SolidColor
import theme.ThemedSurface

@Composable
fun BorderShadowElement(
    borderWidth: Dp,
    shape: RoundedCornerShape
) {
    Box(
        Modifier
            .fillMaxSize()
            .padding(
                horizontal = ThemedSurface.dimens.borderShadowHorizontalPadding,
                vertical = ThemedSurface.dimens.borderShadowVerticalPadding
            )
            .border(borderWidth, SolidColor(ThemedSurface.palette.borderShadow), shape)
    )
}
