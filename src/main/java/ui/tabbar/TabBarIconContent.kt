package ui.tabbar

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import us.calrivo.coreui.compose.uicomponents.tabbar.TabBarItem

class TabBarIconContent constructor(
    private val selected: Boolean,
    private val item: TabBarItem
) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // Mask 11 keeps the changed and stable bits; a value of 2 means no input changed, so the
        // group can be skipped.
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val icon =
            if (selected) {
                item.selectedIcon
            } else {
                item.unselectedIcon
            }
        val painter = painterResource(
            id = icon,
        )
        // Selected icons use a fixed tint while unselected ones follow the palette, so only the
        // unselected look is themeable.
        val iconTint =
            if (selected) Color.i
            else getPalette(composer).tabBarIconUnselected
        Icon(
            painter = painter,
            contentDescription = null,
            modifier = Modifier.size(getDimens(composer).tabBarIconSize),
            tint = iconTint,
        )
    }
}
