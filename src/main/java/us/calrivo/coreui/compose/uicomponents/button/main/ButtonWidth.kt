/*
 * Gives the width a Fixed button takes. The result depends only on the height passed in, and Large
 * and Medium share one width.
 */
package us.calrivo.coreui.compose.uicomponents.button.main

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import bc0.ThemeTokens

enum class ButtonWidth {
    Full, Fixed, TextSize;

    @Composable
    fun fixedWidth(buttonHeight: ButtonHeight): Dp = when (buttonHeight) {
        ButtonHeight.Large -> ThemeTokens.shapes.buttonWidth
        ButtonHeight.Medium -> ThemeTokens.shapes.buttonWidth
        ButtonHeight.Small -> ThemeTokens.shapes.buttonWidthSmall
    }
}
