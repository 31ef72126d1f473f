/*
 * Color option panel for a sticker's colorize color: it reads and writes colorizeColorValue2 on
 * the current sticker layer settings.
 */
package ly.img.android.pesdk.ui.panels

import androidx.annotation.Keep
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

open class ColorOptionStickerInkToolPanel @Keep constructor(stateHandler: StateHandler) : StickerOptionToolPanel2(stateHandler) {
    companion object {
        const val TOOL_ID = "imgly_tool_sticker_ink_color"
    }

    /**
     * Returns 0 when no sticker layer is selected; in that case setColor does nothing.
     */
    override fun getColor(): Int {
        return currentStickerLayerSettings?.colorizeColorValue2 ?: 0
    }

    override fun setColor(color: Int) {
        currentStickerLayerSettings?.colorizeColorValue2 = color
    }

}
