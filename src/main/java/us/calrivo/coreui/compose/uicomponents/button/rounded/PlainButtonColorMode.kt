/*
 * Maps each of the four rounded-button color modes to its own solid theme color token. The mapping
 * must be called from composable code.
 */
package us.calrivo.coreui.compose.uicomponents.button.rounded

import androidx.compose.runtime.Composable
import bc0.ThemeTokens
import us.calrivo.coreui.compose.theme.components.ColorWrapper

enum class PlainButtonColorMode {
    Pink, Amber, AquaMarine, Lilac;

    @Composable
    fun toColor(): ColorWrapper.Solid = when (this) {
        Pink -> ThemeTokens.colors.roundedButtonColorsPink
        Amber -> ThemeTokens.colors.roundedButtonColorsAmber
        AquaMarine -> ThemeTokens.colors.roundedButtonColorsAquaMarine
        Lilac -> ThemeTokens.colors.roundedButtonColorsLilac
    }
}
