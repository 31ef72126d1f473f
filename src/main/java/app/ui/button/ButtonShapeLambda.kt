/*
 * Stores the arguments of a ButtonContent call with any Shape, plus one change mask, so the call
 * can be replayed as a (Composer, Int) function. Unlike the row content block, it forwards flags
 * derived from the stored mask rather than 0. The Int argument is ignored.
 */
package app.ui.button

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import recompose.ChangedFlagsUtil
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonHeight
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonStyle
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonWidth
import us.calrivo.ui.entity.button.ButtonState

class ButtonShapeLambda(
    private val text: String,
    private val shape: Shape,
    private val buttonStyle: ButtonStyle,
    private val buttonState: ButtonState,
    private val contentPadding: PaddingValues,
    private val buttonHeight: ButtonHeight,
    private val buttonWidth: ButtonWidth,
    private val textStyle: Color?,
    private val changed: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        p1: Composer,
        p2: Int,
    ) {
        // Bit 0 is set on the stored mask before the update, so changed = 4 becomes
        // updateChangedFlags(5).
        ButtonKt.ButtonContent(
            text,
            shape,
            buttonStyle,
            buttonState,
            contentPadding,
            buttonHeight,
            buttonWidth,
            textStyle,
            p1,
            ChangedFlagsUtil.updateChangedFlags(changed or 1),
        )
    }
}
