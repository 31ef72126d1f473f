/*
 * Maps each button height to theme values read from ThemeTokens: its height in Dp, its label text
 * style and the stroke width of its progress indicator. Every method needs composable code to run
 * in. Large and Medium share a text style and stroke width, and differ only in height.
 */
package us.calrivo.coreui.compose.uicomponents.button.main

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import bc0.ThemeTokens
import androidx.compose.ui.text.TextStyle

enum class ButtonHeight {
    Large, Small, Medium;

    @Composable
    fun getTextStyle(): TextStyle {
        return when (this) {
            ButtonHeight.Large, ButtonHeight.Medium -> ThemeTokens.typography.mainButtonFontMedium

            ButtonHeight.Small -> ThemeTokens.typography.mainButtonFontSmall
        }
    }

    @Composable
    fun getValue(): Dp = when (this) {
        ButtonHeight.Large -> ThemeTokens.shapes.giant
        ButtonHeight.Small -> ThemeTokens.shapes.small
        ButtonHeight.Medium -> ThemeTokens.shapes.medium
    }

    @Composable
    fun getProgressStrokeWidth(): Dp {
        return when (this) {
            ButtonHeight.Large, ButtonHeight.Medium -> ThemeTokens.shapes.barButton
            ButtonHeight.Small -> ThemeTokens.shapes.circuit
        }
    }
}
