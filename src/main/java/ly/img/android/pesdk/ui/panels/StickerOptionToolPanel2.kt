/*
 * Provides a base for color-picking tool panels that work on image sticker layers. The colors come
 * from the sticker UI config, and the panel records which sticker layer was selected when it was
 * attached. preAttach captures that layer and onDetached clears it, so subclasses can rely on
 * currentStickerLayerSettings only between those two calls.
 */
package ly.img.android.pesdk.ui.panels

import android.content.Context
import android.view.View

import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.model.state.UiConfigSticker
import ly.img.android.pesdk.ui.panels.item.ColorItem

abstract class StickerOptionToolPanel2(stateHandler: StateHandler) : ColorOptionToolPanel(stateHandler) {
    private val layerListSettings = stateHandler[LayerListSettings::class]
    private val stickerConfig = stateHandler[UiConfigSticker::class]

    override fun getColorList(): ArrayList<ColorItem> =
        stickerConfig.colorList

    override fun onDetached() {
        super.onDetached()
        currentStickerLayerSettings = null
    }

    var currentStickerLayerSettings: ImageStickerLayerSettings? = null
        private set

    override fun preAttach(context: Context?, panelView: View) {
        super.preAttach(context, panelView)
        // If the selected layer is of another type, or nothing is selected, the safe cast leaves
        // this null.
        currentStickerLayerSettings = layerListSettings.selectedLayer as? ImageStickerLayerSettings
    }

    override fun getHistorySettings(): Array<Class<out Settings<*>>> =
        arrayOf(LayerListSettings::class.java)

    override val historyLevel: Int
        get() = -2
}
