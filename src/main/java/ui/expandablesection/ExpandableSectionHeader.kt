/*
 * Draws a tappable header row for a collapsible section: a title filling the spare width, then a
 * chevron showing whether it is open. The caller owns the expanded flag and the click action, and
 * the row keeps no state of its own.
 */
package ui.expandablesection

import us.calrivo.R

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import theme.ThemedSurface

@Composable
fun showSectionHeader(
    text: String,
    expanded: Boolean,
    onHeaderClicked: HeaderToggleAction
) {
    // Clickable comes before background and padding, so taps anywhere in the shaded, padded area
    // count.
    Row(modifier = Modifier.clickable {
        onHeaderClicked.invoke()
    }
        .background(ThemedSurface.componentTheme.backgroundSecondary)
        .padding(ThemedSurface.palette.headerPadding)) {
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = ThemedSurface.componentTheme.textPrimary,
            style = ThemedSurface.spacing.headerTextStyle
        )

        // The chevron points down when expanded and right when collapsed; a null
        // contentDescription leaves it silent to screen readers.
        Icon(
            painter = painterResource(
                if (expanded) R.drawable.ic_chevron_down else R.drawable.ic_chevron_right
            ),
            contentDescription = null,
            modifier = Modifier.align(Alignment.CenterVertically),
            tint = ThemedSurface.componentTheme.iconPrimary
        )
    }
}
