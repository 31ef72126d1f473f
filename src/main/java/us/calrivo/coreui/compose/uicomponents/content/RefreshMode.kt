/*
 * Selects swipe-to-refresh: Enabled carries the callback and swipe state, Disabled turns it off.
 */
package us.calrivo.coreui.compose.uicomponents.content

import com.google.accompanist.swiperefresh.SwipeRefreshState

sealed interface RefreshMode {
    data class Enabled(val refresh: () -> Unit, val swipeRefreshState: SwipeRefreshState) :
        RefreshMode

    object Disabled : RefreshMode
}
