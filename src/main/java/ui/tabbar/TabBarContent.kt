/*
 * Draws a full-width tab bar of the theme's height with an evenly spaced, selectable row of items;
 * each item gets icon and label composables and a click handler that records a tracking event,
 * then forwards the item to onItemClick.
 */
package ui.tabbar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.TextUnit
import theme.AppTheme
import us.calrivo.coreui.compose.uicomponents.tabbar.TabBarItem

@Composable
fun TabBarContent(
    items: List<TabBarItem>,
    selectedItem: TabBarItem,
    track: TrackHolder,
    onItemClick: (TabBarItem) -> Unit,
    textSize: MutableState<TextUnit>
) {
        Box(modifier = Modifier.fillMaxWidth(1.0F).height(AppTheme.dimens.tabBarHeight)) {
            Row(modifier = Modifier.fillMaxWidth().selectableGroup(), horizontalArrangement = Arrangement.SpaceEvenly) {
                for (element in items) {
                    // Selection is by equality with selectedItem: if it isn't in items no tab is
                    // selected, and equal duplicates are all selected.
                    val selected = element == selectedItem
                    val iconContent: @Composable () -> Unit = { TabBarIconContent(selected, element) }
                    // All labels share one textSize state, so a size reported by any label applies
                    // to every tab.
                    val labelContent: @Composable () -> Unit = { TabBarLabelContent(element, textSize) }
                    this.TabBarItem(item = element, isSelected = selected, onClick = TabBarItemClick(track, element, onItemClick), icon = iconContent, label = labelContent)
                }
            }
        }
}
