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
        ColorValue(ThemedSurface.getComponentTheme().backgroundPrimary)
    }

    val containerColor: @Composable () -> ColorValue = {
        ColorValue(ThemedSurface.getComponentTheme().backgroundSecondary)
    }

    val onSurfaceColor: @Composable () -> ColorValue = {
        ColorValue(ThemedSurface.getComponentTheme().textPrimary)
    }

    val contentColor: @Composable () -> ColorValue = {
        ColorValue(ThemedSurface.getComponentTheme().textPrimary)
    }

    val surfaceColor: @Composable () -> ColorValue = {
        ColorValue(ThemedSurface.getComponentTheme().backgroundSecondary)
    }

    /**
     * Reads the same theme fields as the unprefixed entries, so changing one theme field changes
     * both colors together.
     */
    val surfaceContainerColor: @Composable () -> ColorValue = {
        ColorValue(ThemedSurface.getComponentTheme().backgroundSecondary)
    }

    val surfaceOnSurfaceColor: @Composable () -> ColorValue = {
        ColorValue(ThemedSurface.getComponentTheme().textPrimary)
    }

    val surfaceContentColor: @Composable () -> ColorValue = {
        ColorValue(ThemedSurface.getComponentTheme().textPrimary)
    }
}
