/*
 * Returns a composable lambda that draws one DefaultRoundedButton with a fixed settings icon and a
 * click handler that does nothing, using the given state, style and size. The function itself is
 * not composable; only the lambda it returns is.
 */
package app.ui.button2

import us.calrivo.R

import androidx.compose.runtime.Composable
import us.calrivo.coreui.compose.uicomponents.button.rounded.RoundedButtonSize
import us.calrivo.ui.entity.button.ButtonState

fun RoundedButtonsSetContent(
    buttonState: ButtonState,
    buttonStyle: ButtonStyle2,
    buttonSize: RoundedButtonSize,
): @Composable () -> Unit = {
    DefaultRoundedButton(
        iconId = R.drawable.ic_outline_settings_24,
        onClick = {},
        buttonState = buttonState,
        buttonStyle = buttonStyle,
        buttonSize = buttonSize,
    )
}
