package app.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import theme.ThemedSurface

/**
 * Applies [colors] to the window system bars, defaulting to the current component theme colours.
 * The colours are applied whenever the hosting lifecycle reaches `ON_CREATE` or `ON_START`.
 */
@Composable
fun applySystemBarColors(systemBarColors: SystemBarColors? = null,) {
    // Null means the current component theme colours.
    val colors = systemBarColors ?: deriveSystemBarColors()
    // The controller is remembered, so the updater is rebuilt only when controller or colors
    // change.
    val controller = rememberSystemUiController()
    // SystemBarColors has no equals, so a freshly derived instance each recomposition gives a new
    // key and a new updater.
    lifecycleEventEffect(onEvent = remember(controller, colors) { SystemBarsUpdater(controller, colors) })
}

/**
 * Read from the component theme at the caller's composition point.
 */
@Composable
private fun deriveSystemBarColors(): SystemBarColors {
    return SystemBarColors(
        statusBarColor = ThemedSurface.componentTheme.backgroundPrimary,
        navigationBarColor = ThemedSurface.componentTheme.backgroundPrimary,
    )
}
