// Written from its callers in this tree (the editor SDK's class is not part of it).
package ly.img.android.pesdk.ui.model.state

import android.graphics.Color
import ly.img.android.pesdk.backend.model.state.manager.ImglyState

/**
 * The colours last picked in the text colour panels, kept for the next text that is added.
 */
open class UiStateText : ImglyState() {
    /** Colour of the text; white until one is picked. */
    var foregroundColor: Int = Color.WHITE

    /** Colour of the box behind the text; transparent (no box) until one is picked. */
    var backgroundColor: Int = Color.TRANSPARENT
}
