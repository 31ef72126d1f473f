/*
 * Gives a cell's background and stroke from one of two theme palettes per style: the main palette
 * when the cell is selected and the alternate one otherwise. Both palettes are read from
 * ThemeTokens, so every call must come from composable code.
 */
package us.calrivo.coreui.compose.uicomponents.cell

import androidx.compose.runtime.Composable
import bc0.ThemeTokens
import us.calrivo.coreui.compose.theme.components.ColorWrapper

enum class CellStyle {
    TRANSPARENT, SECONDARY;

    @Composable
    fun getColors(): ColorWrapper.BackgroundContentStroke {
        return when (this) {
            TRANSPARENT -> ThemeTokens.colors.cellAccentTransparentColors
            SECONDARY -> ThemeTokens.colors.cellSecondaryColors
        }
    }

    @Composable
    fun getAlternateColors(): ColorWrapper.BackgroundContentStroke {
        return when (this) {
            TRANSPARENT -> ThemeTokens.colors.cellAltAccentTransparentColors
            SECONDARY -> ThemeTokens.colors.cellAltSecondaryColors
        }
    }

    @Composable
    fun getBackgroundColor(selected: Boolean): ColorWrapper.Brush {
        // Only the background is taken here; getStrokeColor makes the same selected-or-alternate
        // choice for the stroke.
        return (if (selected) getColors() else getAlternateColors()).background
    }

    @Composable
    fun getStrokeColor(selected: Boolean): ColorWrapper.Brush {
        return (if (selected) getColors() else getAlternateColors()).stroke
    }
}
