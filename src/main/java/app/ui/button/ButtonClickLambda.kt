/*
 * Stores every argument of a Button call, including its two change masks, so the call can be
 * replayed later as a (Composer, Int) function. When invoked, it calls ButtonKt.Button with the
 * stored values and the composer it is given, and ignores its Int argument.
 */
package app.ui.button

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import recompose.ChangedFlagsUtil
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonHeight
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonStyle
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonWidth
import us.calrivo.ui.entity.button.ButtonState

class ButtonClickLambda(
    private val modifier: Modifier,
    private val text: String,
    private val onClick: () -> Unit,
    private val buttonState: ButtonState,
    private val buttonWidth: ButtonWidth,
    private val buttonHeight: ButtonHeight,
    private val buttonStyle: ButtonStyle,
    private val textStyle: Color?,
    private val changed: Int,
    private val changedNext: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        p1: Composer,
        p2: Int,
    ) {
        // Bit 0 of the stored mask is forced on before ChangedFlagsUtil.updateChangedFlags runs,
        // so stored changed = 6 arrives as updateChangedFlags(7). changedNext is forwarded as
        // stored.
        ButtonKt.Button(
            modifier,
            text,
            onClick,
            buttonState,
            buttonWidth,
            buttonHeight,
            buttonStyle,
            textStyle,
            p1,
            ChangedFlagsUtil.updateChangedFlags(changed or 1),
            changedNext,
        )
    }
}
