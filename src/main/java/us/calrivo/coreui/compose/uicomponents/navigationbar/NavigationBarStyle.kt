package us.calrivo.coreui.compose.uicomponents.navigationbar

import graphics.ColorValue
import theme.ThemedSurface
import androidx.compose.runtime.Composable

/**
 * Each color is a composable lambda, so the theme is read at call time inside composition rather
 * than fixed once when the object is initialised.
 */
internal object NavigationBarStyle {

    val backgroundColor: @Composable () -> ColorValue = {
        ColorValue(ThemedSurface.getComponentTheme().background)
    }

    val containerColor: @Composable () -> ColorValue = {
        ColorValue(ThemedSurface.getComponentTheme().container)
    }

    val onSurfaceColor: @Composable () -> ColorValue = {
        ColorValue(ThemedSurface.getComponentTheme().onSurface)
    }

    val contentColor: @Composable () -> ColorValue = {
        ColorValue(ThemedSurface.getComponentTheme().content)
    }

    val surfaceColor: @Composable () -> ColorValue = {
        ColorValue(ThemedSurface.getComponentTheme().surface)
    }

    /**
     * Reads the same theme fields as the unprefixed entries, so changing one theme field changes
     * both colors together.
     */
    val surfaceContainerColor: @Composable () -> ColorValue = {
        ColorValue(ThemedSurface.getComponentTheme().container)
    }

    val surfaceOnSurfaceColor: @Composable () -> ColorValue = {
        ColorValue(ThemedSurface.getComponentTheme().onSurface)
    }

    val surfaceContentColor: @Composable () -> ColorValue = {
        ColorValue(ThemedSurface.getComponentTheme().content)
    }
}
