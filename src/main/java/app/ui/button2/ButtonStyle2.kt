/*
 * Defines the button styles and resolves each one to a theme colour set. The two fixed styles read
 * token colours. PrimaryPlain builds its background from its PlainButtonColorMode and uses the
 * palette's plain-button content colour for both content and stroke. The lookups are composable
 * because they read theme values. backgroundColor picks the disabled or normal set by ButtonState
 * and returns its content colour, which callers use to tint the icon.
 */
package app.ui.button2

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import bc0.ThemeTokens
import theme.ThemedSurface
import us.calrivo.coreui.compose.theme.components.ColorWrapper
import us.calrivo.coreui.compose.uicomponents.button.rounded.PlainButtonColorMode
import us.calrivo.ui.entity.button.ButtonState

sealed class ButtonStyle2(
    // true when the button draws a shadowed icon with a border shadow instead of a tinted icon
    val colors: Boolean
) {
    object PrimaryStyle : ButtonStyle2(false)

    object SecondaryStyle : ButtonStyle2(false)

    @Composable
    fun colors(): ColorWrapper.BackgroundContentStroke {
        return when (this) {
            PrimaryStyle -> ThemeTokens.colors.mainButtonPrimaryColors
            SecondaryStyle -> ThemeTokens.colors.mainButtonSecondaryColors
            is PrimaryPlain -> {
                // Content and border share one palette colour, so the outline matches the icon
                // tint.
                val backgroundColor = plainButtonColorMode.toColor()
                val contentColor = ColorWrapper.Solid(
                    ThemedSurface.palette.plainButtonContent
                )
                val borderColor = ColorWrapper.Solid(
                    ThemedSurface.palette.plainButtonContent
                )

                return ColorWrapper.BackgroundContentStroke(backgroundColor, contentColor, borderColor)
            }
        }
    }

    @Composable
    fun backgroundColor(buttonState: ButtonState): Color {
        return when (buttonState) {
            // Returns the content colour of the chosen set, not its background. Only DISABLED
            // switches to the disabled set; every other state uses colors().
            ButtonState.DISABLED -> disabledColors().content.color
            else -> colors().content.color
        }
    }

    @Composable
    fun disabledColors(): ColorWrapper.BackgroundContentStroke {
        return when (this) {
            PrimaryStyle -> ThemeTokens.colors.mainButtonPrimaryDisableColors
            SecondaryStyle -> ThemeTokens.colors.mainButtonSecondaryDisableColors
            is PrimaryPlain -> ThemeTokens.colors.mainButtonPrimaryDisableColors
        }
    }

    /**
     * Being a data class, two instances with the same colour mode are equal. Passing true sends
     * the button down the shadowed-icon path.
     */
    data class PrimaryPlain(val plainButtonColorMode: PlainButtonColorMode) :
        ButtonStyle2(
            true
        )
}
