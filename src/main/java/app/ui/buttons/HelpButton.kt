/*
 * Draws a rounded help pill pinned to the bottom-end corner of the enclosing Box. It shows an
 * icon, a gap and an uppercase label in a row, and clicking anywhere on the pill calls onClick.
 * Every color, size and spacing comes from ThemedSurface.
 */
package app.ui.buttons

import us.calrivo.R

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import app.compose.components.ResponsiveText
import app.image2.IconWithShadow
import theme.ThemedSurface

/**
 * The BoxScope receiver gives access to align, so this can only be called inside a Box.
 */
@Composable
fun BoxScope.HelpButton(
    onClick: () -> Unit
) {
    // Modifier order matters here. The outer padding comes first, so it acts as a margin outside
    // the background. Background, border and clip share one corner radius. Clipping before
    // clickable keeps the ripple inside the rounded shape, and the last padding sits inside the
    // click area around the content.
    Row(
        modifier = Modifier
            .align(Alignment.BottomEnd)
            .padding(end = ThemedSurface.palette.spacingLarge, bottom = ThemedSurface.palette.spacingLarge)
            .background(
                brush = ThemedSurface.componentTheme.buttonHelp.brush,
                shape = RoundedCornerShape(ThemedSurface.palette.cornerRadius)
            )
            .border(
                width = ThemedSurface.palette.borderWidth,
                color = ThemedSurface.componentTheme.accentSecondary,
                shape = RoundedCornerShape(ThemedSurface.palette.cornerRadius)
            )
            .clip(RoundedCornerShape(ThemedSurface.palette.cornerRadius))
            .clickable(onClick = onClick)
            .padding(horizontal = ThemedSurface.palette.spacingMedium, vertical = ThemedSurface.palette.spacingSmall),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon's tint is the same accent color as the border.
        IconWithShadow(
            R.drawable.ic_help,
            ThemedSurface.componentTheme.accentSecondary,
            ThemedSurface.palette.iconSize
        )
        Spacer(
            Modifier.width(ThemedSurface.palette.iconSpacing)
        )
        // The label is uppercased after it is looked up, so the string resource can keep any case.
        ResponsiveText(
            text = stringResource(R.string.help_button_label).uppercase(),
            style = ThemedSurface.spacing.buttonLabel,
            color = ThemedSurface.componentTheme.textPrimary
        )
    }
}
