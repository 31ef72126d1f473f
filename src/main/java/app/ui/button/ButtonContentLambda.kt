/*
 * Holds the arguments for ButtonContent and draws it as a row content block taking a RowScope, a
 * Composer and a change mask. When the mask and the composer allow it, the call is skipped.
 * Otherwise ButtonContent runs with the stored values and flags of 0. The RowScope receiver is
 * never used.
 */
package app.ui.button

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import content.ComposableContent3
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonHeight
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonStyle
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonWidth
import us.calrivo.ui.entity.button.ButtonState

class ButtonContentLambda(
    private val text: String,
    private val shape: RoundedCornerShape,
    private val buttonStyle: ButtonStyle,
    private val buttonState: ButtonState,
    private val contentPadding: PaddingValues,
    private val buttonHeight: ButtonHeight,
    private val buttonWidth: ButtonWidth,
    private val textStyle: Color?,
) : ComposableContent3 {
    override fun invoke(
        p1: RowScope,
        p2: Composer,
        p3: Int,
    ) {
        // Nothing changed since the last composition: skip the content
        if ((p3 and 0x51) == 16 && p2.skipping) {
            // Of the masked bits 0, 4 and 6, only bit 4 may be set for a skip. Mask 0x10 skips,
            // while 0x11 or 0x50 falls through and draws. Returning right after skipToGroupEnd
            // keeps ButtonContent from running.
            p2.skipToGroupEnd()
            return
        }
        ButtonKt.ButtonContent(
            text,
            shape,
            buttonStyle,
            buttonState,
            contentPadding,
            buttonHeight,
            buttonWidth,
            textStyle,
            p2,
            0,
        )
    }
}
