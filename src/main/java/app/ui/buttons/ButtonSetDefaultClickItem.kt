/*
 * Holds one button configuration and, when invoked inside composition, draws a DefaultButton
 * labelled "Button" with those four settings.
 */
package app.ui.buttons

import androidx.compose.runtime.Composable
import app.ui.button.DefaultButton
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonHeight
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonStyle
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonWidth
import us.calrivo.ui.entity.button.ButtonState

class ButtonSetDefaultClickItem(
    val buttonState: ButtonState,
    val buttonWidth: ButtonWidth,
    val buttonHeight: ButtonHeight,
    val buttonStyle: ButtonStyle,
) {
    @Composable
    operator fun invoke() {
        // The click handler is an empty lambda, so tapping changes nothing; only the stored
        // settings vary the output.
        DefaultButton(
            text="Button",
            onClick={  },
            buttonState = buttonState,
            buttonWidth = buttonWidth,
            buttonHeight = buttonHeight,
            buttonStyle = buttonStyle
        )
    }
}
