/*
 * A destination-change listener that calls onRestored whenever the controller's current
 * destination id equals the stored id. A null stored id matches a controller with no destination.
 */
package app.extensions

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination

class NavResultListener(
    private val destinationId: Int?,
    private val onRestored: () -> Unit,
) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(navController: NavController, destination: NavDestination, arguments: Bundle?) {
        if (navController.currentDestination?.id == destinationId) onRestored()
    }
}
