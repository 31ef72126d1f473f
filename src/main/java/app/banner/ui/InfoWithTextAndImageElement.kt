/*
 * Stacks a top gap, padded body text, a second gap and a full-width image vertically, with all
 * spacing taken from the theme.
 */
package app.banner.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.foundation.Image
import theme.ThemedSurface

@Composable
internal fun InfoWithTextAndImageElement(
    text: String,
    image: Painter,
    modifier: Modifier = Modifier,
    imageModifier: Modifier = Modifier,
) {
    // The caller's modifier is chained ahead of fillMaxWidth, so the column always fills its
    // parent's width.
    Column(
        modifier = modifier.fillMaxWidth()
    ) {
        Spacer(modifier = Modifier.height(ThemedSurface.spacing.xLarge))
        Text(
            text = text,
            // horizontal padding around the text
            modifier = Modifier.padding(horizontal = ThemedSurface.spacing.medium),
            style = ThemedSurface.typography.bodyRegular,
        )
        Spacer(modifier = Modifier.height(ThemedSurface.spacing.large))
        // A null contentDescription marks the image as decorative for accessibility, and the
        // caller's imageModifier runs before fillMaxWidth.
        Image(painter = image, contentDescription = null, modifier = imageModifier.fillMaxWidth())
    }
}
