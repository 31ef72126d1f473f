/*
 * Maps each button style to a theme palette of background, content and stroke colors, plus a
 * second palette used when the button is disabled. The getters that take a state pick the disabled
 * palette only for ButtonState.DISABLED and the normal one for every other state. The getters
 * without a state always read the normal palette.
 */
package us.calrivo.coreui.compose.uicomponents.button.main

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import bc0.ThemeTokens
import androidx.compose.ui.graphics.Brush
import us.calrivo.coreui.compose.theme.components.ColorWrapper
import us.calrivo.ui.entity.button.ButtonState

enum class ButtonStyle {
    PRIMARY, SECONDARY, TERTIARY, TERTIARY_LILAC, NEGATIVE;

    @Composable
    fun getColors(): ColorWrapper.BackgroundContentStroke = when (this) {
        PRIMARY -> ThemeTokens.colors.mainButtonPrimaryColors
        SECONDARY -> ThemeTokens.colors.mainButtonSecondaryColors
        NEGATIVE -> ThemeTokens.colors.mainButtonDeleteColors
        TERTIARY -> ThemeTokens.colors.mainButtonTertiaryColors
        TERTIARY_LILAC -> ThemeTokens.colors.mainButtonTertiaryLilacColors
    }

    @Composable
    fun getDisabledColors(): ColorWrapper.BackgroundContentStroke = when (this) {
        // A disabled NEGATIVE button looks the same as a disabled PRIMARY one, and TERTIARY_LILAC
        // shares TERTIARY's disabled palette.
        PRIMARY, NEGATIVE -> ThemeTokens.colors.mainButtonPrimaryDisableColors
        SECONDARY -> ThemeTokens.colors.mainButtonSecondaryDisableColors
        TERTIARY, TERTIARY_LILAC -> ThemeTokens.colors.mainButtonTertiaryDisableColors
    }

    @Composable
    fun getBackgroundByState(state: ButtonState): Brush = when (state) {
        ButtonState.DISABLED -> getDisabledColors().background.brush
        else -> getColors().background.brush
    }

    @Composable
    fun getBorderColor(state: ButtonState): Brush = when (state) {
        ButtonState.DISABLED -> getDisabledColors().stroke.brush
        else -> getColors().stroke.brush
    }

    @Composable
    fun getTextColor(): Color = getColors().content.color

    @Composable
    fun getDisabledTextColor(state: ButtonState): Color = when (state) {
        ButtonState.DISABLED -> getDisabledColors().content.color
        else -> getTextColor()
    }

    /**
     * The loader ignores state, so it keeps the normal content color even on a disabled button.
     */
    @Composable
    fun getLoaderColor(): Color = getTextColor()
}
