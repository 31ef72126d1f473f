/*
 * Click handler for one tab: sends a MatchActivity tracking event with 1 and the item, then passes
 * the item to onItemClick, tracking first.
 */
package ui.tabbar

import app.sideeffects.UiUpdateFunction
import us.calrivo.coreui.compose.uicomponents.tabbar.TabBarItem

class TabBarItemClick constructor(
    private val track: TrackHolder,
    private val item: TabBarItem,
    private val onItemClick: (TabBarItem) -> Unit
) : () -> Unit {
    override fun invoke() {
        track.track(
            UiUpdateFunction.MatchActivity(
            1,
            item
        ))
        onItemClick.invoke(
            item
        )
    }
}
