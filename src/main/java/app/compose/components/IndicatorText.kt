/*
 * Draws a row with a fixed switch-category icon followed by a label. Both use accent or primary
 * colors when selected and secondary colors otherwise.
 */
package app.compose.components

import us.calrivo.R

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import theme.ThemedSurface

@Composable
internal fun IndicatorText(
    text: String,
    selected: Boolean = false,
    modifier: Modifier = Modifier
) {
    Row(verticalAlignment = Alignment.CenterVertically, modifier = modifier) {
        val iconTint = if (selected) {
            ThemedSurface.palette.iconAccent
        } else {
            ThemedSurface.palette.iconSecondary
        }
        // contentDescription is null, so accessibility services treat the icon as decorative and
        // read only the label.
        Icon(
            modifier = Modifier.padding(
                end = ThemedSurface.spacing.small
            ),
            painter = painterResource(id = R.drawable.ic_switch_category_24dp),
            contentDescription = null,
            tint = iconTint
        )
        val textColor = if (selected) {
            ThemedSurface.palette.textPrimary
        } else {
            ThemedSurface.palette.textSecondary
        }
        // weight(1f) gives the label all the width left after the padded icon, so long text wraps
        // inside the row instead of pushing past it.
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            style = ThemedSurface.typography.bodyRegular,
            color = textColor
        )
    }
}
