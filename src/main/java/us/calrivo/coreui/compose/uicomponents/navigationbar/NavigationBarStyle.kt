/*
 * Supplies the navigation bar's colors from the current ThemedSurface component theme. Each color
 * is a composable lambda that reads the theme at call time. The three content-color functions
 * choose between the unprefixed lambdas for Regular and the surface-prefixed ones for
 * NonTransparent.
 */
package us.calrivo.coreui.compose.uicomponents.navigationbar

import androidx.compose.ui.graphics.Color
import theme.ThemedSurface
import androidx.compose.runtime.Composable

internal enum class NavigationBarStyle {
    /** A bar over the screen's own background: the unprefixed colors. */
    Regular,

    /** A bar on its own surface: the surface colors. */
    NonTransparent;

    val backgroundColor: @Composable () -> Color = {
        ThemedSurface.getComponentTheme().backgroundPrimary
    }

    val containerColor: @Composable () -> Color = {
        ThemedSurface.getComponentTheme().backgroundSecondary
    }

    val onSurfaceColor: @Composable () -> Color = {
        ThemedSurface.getComponentTheme().textPrimary
    }

    val contentColor: @Composable () -> Color = {
        ThemedSurface.getComponentTheme().textPrimary
    }

    val surfaceColor: @Composable () -> Color = {
        ThemedSurface.getComponentTheme().backgroundSecondary
    }

    val surfaceContainerColor: @Composable () -> Color = {
        ThemedSurface.getComponentTheme().backgroundSecondary
    }

    val surfaceOnSurfaceColor: @Composable () -> Color = {
        ThemedSurface.getComponentTheme().textPrimary
    }

    val surfaceContentColor: @Composable () -> Color = {
        ThemedSurface.getComponentTheme().textPrimary
    }

    /**
     * For example, Regular reads onSurfaceColor and NonTransparent reads surfaceOnSurfaceColor.
     * Both resolve to textPrimary.
     */
    @Composable
    fun titleContentColor(): Color = if (this == Regular) onSurfaceColor() else surfaceOnSurfaceColor()

    @Composable
    fun navigationIconContentColor(): Color = if (this == Regular) contentColor() else surfaceContentColor()

    /**
     * This follows the same branch as navigationIconContentColor, so action and navigation icons
     * always share a color.
     */
    @Composable
    fun actionIconContentColor(): Color = if (this == Regular) contentColor() else surfaceContentColor()
}
