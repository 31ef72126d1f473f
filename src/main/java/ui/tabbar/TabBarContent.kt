package ui.tabbar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.TextUnit
import us.calrivo.coreui.compose.uicomponents.tabbar.TabBarItem

class TabBarContent constructor(
    private val items: List<TabBarItem>,
    private val selectedItem: TabBarItem,
    private val track: TrackHolder,
    private val onItemClick: (TabBarItem) -> Unit,
    private val textSize: MutableState<TextUnit>
) : Function2<Composer, Int, Unit> {
    public override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        Box(modifier = Modifier.fillMaxWidth(1.0F).height(getDimens(composer).tabBarHeight)) {
            // selectableGroup groups the items for accessibility so only one tab is announced as
            // selected.
            Row(modifier = Modifier.fillMaxWidth().selectableGroup(), horizontalArrangement = Arrangement.g) {
                for (element in items) {
                    // Selection is decided by equality, so at most one tab is highlighted only if
                    // items are distinct.
                    val selected = element == selectedItem
                    // Each item's icon and label lambdas are remembered per call site with fixed
                    // keys, so their identity stays stable across recompositions.
                    val iconContent = rememberComposableLambda(1512516473, true, TabBarIconContent(selected, element))
                    val labelContent = rememberComposableLambda(1552029846, true, TabBarLabelContent(element, textSize))
                    // A new click handler is created on every recomposition, carrying the current
                    // item and callback.
                    TabBarItem(item = element, selected = selected, onClick = TabBarItemClick(track, element, onItemClick), icon = iconContent, composer = composer, changed = 1597446, label = labelContent)
                }
            }
        }
    }
}
