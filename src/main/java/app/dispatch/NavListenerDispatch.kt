package app.dispatch

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import app.main2.SelectedTabBarItemChanged
import us.calrivo.app.R
import us.calrivo.app.main.android.MainActivity
import us.calrivo.coreui.compose.uicomponents.tabbar.TabBarItem

/**
 * Destination listener: keeps the selected tab bar item in sync (kind 1). (Kind 0, the feed
 * fragment's playback toggle, stands in BaseVideoFeedFragment's own navListener, which the feed
 * registers; it is built there once.)
 */
class NavListenerDispatch(val branch: Int, val receiver: Any?) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        val mainActivity = receiver as MainActivity
        // The checks run in order, so a destination inside more than one of these graphs
        // maps to the first one that matches.
        val item = when {
            MainActivity.hasDestinationInHierarchy(destination, R.id.VideoFeedFragment) -> TabBarItem.FEED
            MainActivity.hasDestinationInHierarchy(destination, R.id.discoverScreen) -> TabBarItem.DISCOVER
            MainActivity.hasDestinationInHierarchy(destination, R.id.activityFragment) -> TabBarItem.ACTIVITY
            MainActivity.hasDestinationInHierarchy(destination, R.id.profileScreen) -> TabBarItem.PROFILE
            else -> return
        }
        mainActivity.viewModel.dispatch(SelectedTabBarItemChanged(item))
    }
}
