// Written from its registration (app/dallebex/TextPanels: "imgly_tool_text_font") and the text tool's classes in this
// tree (the editor SDK's TextFontOptionToolPanel is not part of it).
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.content.Context
import android.view.View
import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ly.img.android.pesdk.backend.model.config.FontAsset
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.adapter.DataSourceAdapter
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.model.state.UiConfigText
import ly.img.android.pesdk.ui.panels.item.FontItem
import us.calrivo.R

/**
 * Font panel of the text tool: lists the fonts of [UiConfigText.fontList] with the selected text
 * layer's font marked, and gives that layer the font that is tapped.
 */
open class TextFontOptionToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler),
    DataSourceAdapter.OnItemClickListener<FontItem> {

    private val textConfig: UiConfigText = stateHandler[UiConfigText::class]
    private val layerListSettings: LayerListSettings = stateHandler[LayerListSettings::class]
    private val assetConfig: AssetConfig = stateHandler[AssetConfig::class]

    private var textLayer: TextLayerSettings? = null
    private var listView: RecyclerView? = null

    override fun getLayoutResource(): Int = R.layout.imgly_panel_tool_text_font

    override fun getHistorySettings(): Array<Class<out Settings<*>>> = arrayOf(LayerListSettings::class.java)

    override fun preAttach(context: Context?, view: View) {
        super.preAttach(context, view)
        // The layer is taken once per attach; without a selected text layer a tap changes nothing.
        textLayer = layerListSettings.selectedLayer as? TextLayerSettings
    }

    override fun onAttached(context: Context, view: View) {
        super.onAttached(context, view)
        val fonts = textConfig.fontList
        val adapter = DataSourceListAdapter()
        adapter.setData(fonts)
        adapter.setOnItemClickListener(this)
        val currentFontId = textLayer?.stickerConfig2?.font?.id
        adapter.setSelection(fonts.firstOrNull { it.id == currentFontId })
        listView = view.findViewById<RecyclerView>(R.id.fontOptionList)?.also {
            it.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            it.adapter = adapter
        }
    }

    override fun onItemClick(data: FontItem) {
        val layer = textLayer ?: return
        val font = assetConfig.getAssetById(FontAsset::class.java, data.id) ?: return
        layer.stickerConfig2.font = font
        // Listeners redraw the text with the new font.
        layer.dispatchEvent("TextLayerSettings.CONFIG", false)
        saveLocalState()
    }

    override fun onDetached() {
        listView?.adapter = null
        listView = null
        textLayer = null
    }

    override fun createShowAnimator(view: View): Animator = createSlideInAnimator(view)

    override fun createExitAnimator(view: View): Animator = createSlideOutAnimator(view)

    companion object {
        /** The tool id the panel is registered under. */
        const val TOOL_ID = "imgly_tool_text_font"
    }
}
