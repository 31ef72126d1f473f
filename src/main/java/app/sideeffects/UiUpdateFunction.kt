package app.sideeffects

import analytics.events.EventBuilder
import us.calrivo.coreui.compose.uicomponents.tabbar.TabBarItem

/**
 * Analytics events built from what the user did on screen, passed to the tracker.
 */
object UiUpdateFunction {

    /**
     * [kind] 1: a tab of the main screen's tab bar was tapped; [item] is its TabBarItem, reported
     * as TabBar/<Tab>/Tap (e.g. TabBar/Feed/Tap).
     */
    class MatchActivity(
        private val kind: Int,
        private val item: Any?,
    ) : (EventBuilder) -> Unit {
        override fun invoke(builder: EventBuilder) {
            val tab = (item as TabBarItem).name.lowercase().replaceFirstChar { it.uppercase() }
            builder.tokens.nested("TabBar").nested(tab).tokenFor("Tap")
        }
    }
}
