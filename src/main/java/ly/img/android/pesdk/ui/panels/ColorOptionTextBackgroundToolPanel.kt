/*
 * Color option panel for the background of a text layer. It offers textConfig's background color
 * list and writes the chosen color to both the text UI state and the current layer.
 */
package ly.img.android.pesdk.ui.panels

import androidx.annotation.Keep
import ly.img.android.pesdk.ui.panels.item.ColorItem
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

@Keep
open class ColorOptionTextBackgroundToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractTextToolPanel(stateHandler) {
    companion object {
        const val TOOL_ID = "imgly_tool_text_background_color"
    }

    /**
     * Falls back to 0 when no text layer is selected.
     */
    override fun getColor(): Int = currentTextLayerSettings?.stickerConfig2?.backgroundColor ?: 0

    override fun getColorList(): ArrayList<ColorItem> = textConfig.backgroundColorList

    override fun setColor(color: Int) {
        // The UI state is updated even without a selected layer. When a layer is present, it gets
        // the color and a TextLayerSettings.CONFIG event.
        uiStateText.backgroundColor = color

        currentTextLayerSettings?.also { textLayerSettings ->
            textLayerSettings.stickerConfig2.backgroundColor = color
            textLayerSettings.dispatchEvent("TextLayerSettings.CONFIG", false)
        }
    }

}
