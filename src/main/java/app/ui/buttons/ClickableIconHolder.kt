/*
 * Draws a square, rounded tile with an icon above a caption, and runs a callback when tapped.
 * Sizes, colours and text style come from ThemedSurface, so callers supply only the handler and
 * two resource ids.
 */
package app.ui.buttons

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.compose.components.ResponsiveText
import theme.ThemedSurface

object ClickableIconHolder {
    /**
     * stringId must name a string resource and iconId a drawable, because stringResource and
     * painterResource resolve them during composition.
     */
    @Composable
    fun showClickableIcon(onClick: () -> Unit, stringId: Int, iconId: Int) {
        val spacing = ThemedSurface.spacing
        val palette = ThemedSurface.palette
        // Clip comes before clickable so the ripple stays inside the rounded corners. Padding
        // comes after clickable, so the padded edge of the tile also responds to taps.
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(palette.cornerRadius))
                .size(palette.actionButtonWidth)
                .background(palette.surface, RoundedCornerShape(palette.cornerRadius))
                .clickable { onClick() }
                .padding(spacing.small),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The null content description leaves the icon unlabelled; the caption text carries
            // its meaning.
            Image(
                painterResource(iconId),
                null,
                modifier = Modifier.size(spacing.iconSize)
            )
            Spacer(modifier = Modifier.height(spacing.elementGap))
            ResponsiveText(
                text = stringResource(id = stringId),
                color = palette.textPrimary,
                style = ThemedSurface.typography.captionRegular
            )
        }
    }
}
