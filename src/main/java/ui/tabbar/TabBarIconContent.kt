/*
 * Shows a tab's icon at the theme's icon size, choosing the selected or unselected drawable and
 * tint from the selection flag.
 */
package ui.tabbar

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import theme.AppTheme
import us.calrivo.coreui.compose.uicomponents.tabbar.TabBarItem

@Composable
fun TabBarIconContent(
    selected: Boolean,
    item: TabBarItem
) {
        val icon =
            if (selected) {
                item.selectedIcon
            } else {
                item.unselectedIcon
            }
        val painter = painterResource(
            id = icon,
        )
        // Unspecified tint leaves the selected drawable's own colors; unselected icons are
        // recolored with the palette's unselected color.
        val iconTint =
            if (selected) Color.Unspecified
            else AppTheme.palette.tabBarIconUnselected
        // The icon has no content description of its own.
        Icon(
            painter = painter,
            contentDescription = null,
            modifier = Modifier.size(AppTheme.dimens.tabBarIconSize),
            tint = iconTint,
        )
}
