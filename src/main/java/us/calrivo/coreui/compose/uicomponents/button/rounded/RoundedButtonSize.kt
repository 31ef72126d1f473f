/*
 * Maps each rounded button size to a theme dimension, with ExtraLarge reading shapes.large and
 * Large reading shapes.giant.
 */
package us.calrivo.coreui.compose.uicomponents.button.rounded

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import bc0.ThemeTokens

enum class RoundedButtonSize {
    Large, Small, Medium, ExtraLarge;

    @Composable
    fun getValue(): Dp = when (this) {
        Large -> ThemeTokens.shapes.giant
        Small -> ThemeTokens.shapes.small
        Medium -> ThemeTokens.shapes.medium
        ExtraLarge -> ThemeTokens.shapes.large
    }

    /** The icon drawn inside takes half the button's size. */
    val iconSize: Dp
        /**
         * For example, a size of 48dp would give a 24dp icon.
         */
        @Composable get() = getValue() / 2
}
