// Written from its registration (app/dallebex/StickerPanels: "imgly_tool_sticker_selection"), the main menu's sticker
// tool and the sticker classes in this tree (the editor SDK's StickerToolPanel is not part of it); stays out of the
// build with the SDK's state core.
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.content.Context
import android.view.View
import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ly.img.android.pesdk.backend.model.config.ImageStickerAsset
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.adapter.DataSourceAdapter
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.model.state.UiConfigSticker
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.item.AbstractItem
import ly.img.android.pesdk.ui.panels.item.ImageStickerItem
import ly.img.android.pesdk.ui.panels.item.StickerCategoryItem
import us.calrivo.R

/**
 * Sticker picker: a row of the sticker categories of [UiConfigSticker.stickerLists] and a row of
 * the stickers of the tapped category. A tapped sticker is placed as a new sticker layer, the picker
 * is left and the sticker selected, so its options tool ("imgly_tool_sticker_options") opens.
 */
open class StickerToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler),
    DataSourceAdapter.OnItemClickListener<AbstractItem> {

    private val stickerConfig: UiConfigSticker = stateHandler[UiConfigSticker::class]
    private val layerListSettings: LayerListSettings = stateHandler[LayerListSettings::class]
    private val assetConfig: AssetConfig = stateHandler[AssetConfig::class]

    private var categoryList: RecyclerView? = null
    private var stickerList: RecyclerView? = null
    private var stickerAdapter: DataSourceListAdapter? = null

    override fun getLayoutResource(): Int = R.layout.imgly_panel_tool_sticker

    override fun getHistorySettings(): Array<Class<out Settings<*>>> = arrayOf(LayerListSettings::class.java)

    override fun onAttached(context: Context, view: View) {
        super.onAttached(context, view)
        val categories = stickerConfig.stickerLists
        val categoryAdapter = DataSourceListAdapter().also {
            it.setData(categories)
            it.setOnItemClickListener(this)
        }
        stickerAdapter = DataSourceListAdapter().also { it.setOnItemClickListener(this) }
        categoryList = view.findViewById<RecyclerView>(R.id.stickerCategoryList)?.also {
            it.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            it.adapter = categoryAdapter
        }
        stickerList = view.findViewById<RecyclerView>(R.id.stickerList)?.also {
            it.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            it.adapter = stickerAdapter
        }
        // The first category's stickers show until another category is tapped.
        (categories.firstOrNull() as? StickerCategoryItem)?.let { showCategory(it) }
    }

    override fun onItemClick(data: AbstractItem) {
        when (data) {
            is StickerCategoryItem -> showCategory(data)
            is ImageStickerItem -> addSticker(data)
        }
    }

    private fun showCategory(category: StickerCategoryItem) {
        stickerAdapter?.setData(category.stickers)
    }

    /** Places the sticker of [item] as a new layer and leaves the picker, then selects it (which opens its options). */
    open fun addSticker(item: ImageStickerItem) {
        val asset = assetConfig.getAssetById(ImageStickerAsset::class.java, item.id) ?: return
        val layer = ImageStickerLayerSettings(asset)
        layerListSettings.addLayer(layer)
        saveLocalState()
        stateHandler[UiStateMenu::class].closeToolPanel(false)
        layerListSettings.setSelectedLayer(layer)
    }

    override fun onDetached() {
        categoryList?.adapter = null
        stickerList?.adapter = null
        categoryList = null
        stickerList = null
        stickerAdapter = null
    }

    override fun createShowAnimator(view: View): Animator = createSlideInAnimator(view)

    override fun createExitAnimator(view: View): Animator = createSlideOutAnimator(view)

    companion object {
        /** The tool id the panel is registered under. */
        const val TOOL_ID = "imgly_tool_sticker_selection"
    }
}
