/*
 * Lifecycle callback that sends the chosen status bar and navigation bar colours to the system UI
 * controller on ON_CREATE and ON_START. This means they are set again each time the screen starts.
 */
package app.ui.compose

import androidx.compose.ui.graphics.luminance
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.google.accompanist.systemuicontroller.SystemUiController

internal class SystemBarsUpdater(val controller: SystemUiController, val colors: SystemBarColors,) : Function2<LifecycleOwner, Lifecycle.Event, Unit> {
    override fun invoke(source: LifecycleOwner, event: Lifecycle.Event,) {
        when (event) {
            Lifecycle.Event.ON_CREATE, Lifecycle.Event.ON_START,-> {
                // Bright backgrounds get dark system bar icons.
                colors.statusBarColor.let { statusColor ->
                    val lightBg = statusColor.luminance() > 0.5f
                    // A luminance above 0.5 picks dark icons, so white (1.0) gets them and black
                    // (0.0) does not.
                    controller.setStatusBarColor(statusColor, darkIcons = lightBg)
                }
                // The navigation bar is checked against the same threshold on its own, so the two
                // bars can end up with different icon tints.
                colors.navigationBarColor.let { navColor ->
                    val lightBg = navColor.luminance() > 0.5f
                    controller.setNavigationBarColor(navColor, darkIcons = lightBg)
                }
            }
            else -> Unit
        }
    }
}
