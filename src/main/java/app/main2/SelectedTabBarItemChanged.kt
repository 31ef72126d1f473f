/*
 * Action carrying the newly chosen TabBarItem, compared by value as a data class.
 */
package app.main2

import app.mvi.Action
import us.calrivo.coreui.compose.uicomponents.tabbar.TabBarItem

data class SelectedTabBarItemChanged(val selectedItem: TabBarItem): Action
