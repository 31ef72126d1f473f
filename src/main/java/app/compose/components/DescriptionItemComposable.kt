/*
 * Draws one bulleted description line: a bullet icon tinted with the secondary icon color, then
 * the description in the secondary text color and caption style, both centered vertically in a row
 * padded by theme spacing.
 */
package app.compose.components

import us.calrivo.R

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import layout.textModifier
import theme.ThemedSurface

@Composable
fun DescriptionItem(
    description: String,
) {
    Row(
        modifier = Modifier
            .padding(
                vertical = ThemedSurface.spacing.itemVerticalPadding,
                horizontal = ThemedSurface.spacing.itemHorizontalPadding,
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null contentDescription keeps accessibility services from announcing the bullet, so
        // only the description text is read.
        Icon(
            painter = painterResource(R.drawable.item_bullet),
            modifier = Modifier.padding(end = ThemedSurface.spacing.iconEndPadding),
            contentDescription = null,
            tint = ThemedSurface.componentTheme.iconSecondary
        )
        Text(
            modifier = Modifier.textModifier(),
            text = description, color = ThemedSurface.componentTheme.textSecondary,
            style = ThemedSurface.typography.captionRegular,
        )
    }
}
