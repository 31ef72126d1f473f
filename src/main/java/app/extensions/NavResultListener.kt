package app.extensions

import androidx.navigation.NavController
import androidx.navigation.NavDestination

class NavResultListener(
    private val destinationId: Int?,
    private val onRestored: () -> Unit,
) : NavController.OnDestinationChangedListener {

    /**
     * Fires onRestored only when the controller's current destination matches the id captured at
     * construction.
     */
    override fun a(navController: NavController, destination: NavDestination) {
        if (navController.currentDestination?.id == destinationId) onRestored()
    }
}
