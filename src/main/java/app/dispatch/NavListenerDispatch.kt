package app.dispatch

import androidx.navigation.d_2
import androidx.navigation.i_2
import app.main2.SelectedTabBarItemChanged
import us.calrivo.app.main.android.MainActivity
import us.calrivo.coreui.compose.uicomponents.tabbar.TabBarItem

/** Destination listener: toggles feed playback, or keeps the selected tab bar item in sync. */
class NavListenerDispatch(val branch: Int, val receiver: Any?) : d_2.b_2 {
    /**
     * The layout id is compared with the destination id, so the feed counts as active only on this
     * fragment's own screen.
     */
    override fun a(controller: d_2, destination: i_2) {
        when (branch) {
            0 -> {
                val frag = receiver as BaseVideoFeedFragment
                val active = destination.v == frag.getLayoutId()
                frag.isFeedActive = active
                if (active) {
                    // This repeats the assignment above, so the flag is already set before
                    // resumePlayback runs.
                    frag.isFeedActive = true
                    frag.resumePlayback()
                } else {
                    frag.isFeedActive = false
                    BaseVideoFeedFragment.restorePlayback(frag)
                }
            }
            else -> {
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
                mainActivity.getViewModel().attach(SelectedTabBarItemChanged(item))
            }
        }
    }
}
