/*
 * Lists seven tab bar entries in a fixed order, each pairing a selected and an unselected drawable
 * with a label string resource.
 */
package us.calrivo.coreui.compose.uicomponents.tabbar

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import us.calrivo.R

/**
 * TabBar item
 */
enum class TabBarItem(
    @DrawableRes
    val selectedIcon: Int,
    @DrawableRes
    val unselectedIcon: Int,
    @StringRes
    val text: Int
) {
    /**
     * The label is passed positionally after named arguments, which Kotlin accepts because it
     * stays in its own third parameter slot.
     */
    FEED(
        selectedIcon = R.drawable.ic_feed_active_28,
        unselectedIcon = R.drawable.ic_feed_28x29,
        R.string.bottom_item_feed
    ),
    CREATE(
        selectedIcon = R.drawable.ic_create_active_27x26,
        unselectedIcon = R.drawable.ic_create_28,
        R.string.global_create
    ),
    /**
     * Both states use the same drawable, so this icon looks the same whether selected or not.
     */
    DISCOVER(
        selectedIcon = R.drawable.ic_discover_28x29,
        unselectedIcon = R.drawable.ic_discover_28x29,
        R.string.bottom_item_discover
    ),
    NFT(
        selectedIcon = R.drawable.ic_nft_active_28,
        unselectedIcon = R.drawable.ic_nft_28,
        R.string.bottom_item_earn
    ),
    ACTIVITY(
        selectedIcon = R.drawable.ic_activity_active_28x29,
        unselectedIcon = R.drawable.ic_activity_28x29,
        R.string.activity_feed
    ),
    WALLET(
        selectedIcon = R.drawable.ic_wallet_active_29x28,
        unselectedIcon = R.drawable.ic_wallet_29x29,
        R.string.bottom_item_wallet
    ),
    /**
     * Declaration order sets each entry's ordinal and the order returned by values().
     */
    PROFILE(
        selectedIcon = R.drawable.ic_profile_active_29x28,
        unselectedIcon = R.drawable.ic_profile_28x29,
        R.string.bottom_item_profile
    );
}
