/*
 * Immutable UiState2 snapshot of the init flag, tab bar visibility, selected tab and screen name;
 * change it through copy().
 */
package app.main2

import app.mvi.UiState2
import us.calrivo.coreui.compose.uicomponents.tabbar.TabBarItem

data class MainStoreState(
    val initialized : Boolean,
    val tabBarVisible: Boolean,
    val selectedTabBarItem: TabBarItem,
    val screenName: String
): UiState2
