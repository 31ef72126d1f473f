/*
 * Draws a bottom sheet row as one full-width clickable Row, taking its padding, icon size and icon
 * spacing from the theme's dimens.
 */
package bottomsheet

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import theme.ThemedSurface

/**
 * One tappable row of a bottom sheet: an optional leading icon tinted with [iconColor], then
 * [title]. A selected row gets the secondary background so it stands out from the others.
 */
@Composable
fun BottomSheetItem(
    iconResId: Int?,
    title: String,
    onClick: () -> Unit,
    iconColor: Color,
    isSelected: Boolean,
    textColor: Color,
) {
    val dimens = ThemedSurface.dimens
    // Clickable and background come before padding, so both the tap area and the selected
    // highlight cover the whole padded row, not just its content.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .background(if (isSelected) ThemedSurface.colors.backgroundSecondary else Color.Transparent)
            .padding(horizontal = dimens.horizontalPadding, vertical = dimens.verticalPadding),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null icon id skips both the icon and its spacer, so the title then starts right at the
        // row's padding.
        if (iconResId != null) {
            // The icon has no content description, so accessibility services announce only the
            // title.
            Icon(
                painter = painterResource(iconResId),
                contentDescription = null,
                modifier = Modifier.size(dimens.iconSize),
                tint = iconColor,
            )
            Spacer(Modifier.width(dimens.iconSpacing))
        }
        // The title colour comes from the caller; isSelected changes only the background.
        Text(text = title, color = textColor)
    }
}
