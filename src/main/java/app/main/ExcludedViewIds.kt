package app.main

import us.calrivo.app.R

/**
 * IDs of the bottom tab bar views.
 */
object ExcludedViewIds {
    /**
     * Destination IDs on which the bottom bar is shown.
     */
    val excludedViewIds =
        setOf(
            R.id.thirdBottomTabBarFragment,
            R.id.firstBottomTabBarFragment,
            R.id.secondBottomTabBarFragment,
            R.id.fourthBottomTabBarFragment,
            R.id.fifthBottomTabBarFragment,
        )
}
