/*
 * Describes each tab of the bottom navigation bar with its selected icon, unselected icon and
 * label resources, and picks each tab's icon tint from the current BottomNavMode and selection
 * state. MenuButton reads these values to draw itself.
 */
package us.calrivo.bottomnav

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import us.calrivo.R

enum class BottomNavItem(
    @DrawableRes val selectedIcon: Int,
    @DrawableRes val unselectedIcon: Int,
    @StringRes val text: Int
) {
    FEED(
        selectedIcon = R.drawable.ic_feed_active_28x29,
        unselectedIcon = R.drawable.ic_feed_28x29,
        text = R.string.bottom_item_feed
    ),

    /**
     * CREATE and DISCOVER use the same drawable for both states, so for them only the tint can
     * show selection.
     */
    CREATE(
        selectedIcon = R.drawable.ic_create_28,
        unselectedIcon = R.drawable.ic_create_28,
        text = R.string.bottom_item_create
    ),

    DISCOVER(
        selectedIcon = R.drawable.ic_discover_28x29,
        unselectedIcon = R.drawable.ic_discover_28x29,
        text = R.string.bottom_item_discover
    ),

    ACTIVITY(
        selectedIcon = R.drawable.ic_activity_active_28x29,
        unselectedIcon = R.drawable.ic_activity_28x29,
        text = R.string.bottom_item_activity
    ),

    PROFILE(
        selectedIcon = R.drawable.ic_profile_active_28x29,
        unselectedIcon = R.drawable.ic_profile_28x29,
        text = R.string.bottom_item_profile
    );

    @ColorRes
    fun getColor(mode: BottomNavMode, isSelected: Boolean) = when (this) {
        FEED, CREATE, ACTIVITY, PROFILE -> mode.iconColor
        DISCOVER -> if (isSelected) when (mode) {
            BottomNavMode.LIGHT -> R.color.graphite_10
            BottomNavMode.DARK -> R.color.app_white
        } else R.color.lime_50
    }
}
