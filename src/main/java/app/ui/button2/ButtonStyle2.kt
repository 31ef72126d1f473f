package app.ui.button2

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import theme.ThemedSurface
import us.calrivo.coreui.compose.theme.components.ColorWrapper
import us.calrivo.coreui.compose.uicomponents.button.rounded.PlainButtonColorMode
import us.calrivo.ui.entity.button.ButtonState

/**
 * The colors property and the colors() function share a name but differ: the property selects the
 * icon rendering, the function returns the colour set.
 */
sealed class ButtonStyle2(
    // true when the button draws a shadowed icon with a border shadow instead of a tinted icon
    val colors: Boolean
) {
    object PrimaryStyle : ButtonStyle2(false)

    object SecondaryStyle : ButtonStyle2(false)

    @Composable
    fun colors(): ColorWrapper.BackgroundContentStroke {
        return when (this) {
            PrimaryStyle -> ThemedSurface.palette.primary
            SecondaryStyle -> ThemedSurface.palette.secondary
            is PrimaryPlain -> {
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

    /**
     * Despite its name, this returns the content colour of the chosen set, which callers use to
     * tint the icon.
     */
    @Composable
    fun backgroundColor(buttonState: ButtonState): Color {
        return when (buttonState) {
            ButtonState.DISABLED -> disabledColors().content.value
            else -> colors().content.value
        }
    }

    @Composable
    fun disabledColors(): ColorWrapper.BackgroundContentStroke {
        // Plain styles reuse the primary disabled set, so a disabled plain button looks like a
        // disabled primary one.
        return when (this) {
            PrimaryStyle -> ThemedSurface.palette.disabled
            SecondaryStyle -> ThemedSurface.palette.disabledSecondary
            is PrimaryPlain -> ThemedSurface.palette.disabled
        }
    }

    data class PrimaryPlain(val plainButtonColorMode: PlainButtonColorMode) :
        ButtonStyle2(
            true
        )
}
