package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.content.Context
import android.view.View
import androidx.annotation.Keep
import ly.img.android.pesdk.backend.model.config.OverlayAsset
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.OverlaySettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.adapter.DataSourceAdapter
import ly.img.android.pesdk.ui.model.state.UiConfigOverlay
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.ui.widgets.SeekSlider

/**
 * Tool panel of the overlay tool: the overlay images of [UiConfigOverlay] in a list and a slider
 * for the overlay's opacity. Picking an overlay also takes that overlay's default blend mode; the
 * slider is shown only while an overlay is applied ("imgly_overlay_none" removes it).
 */
open class OverlayToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler),
    DataSourceAdapter.OnItemClickListener<AbstractIdItem>, SeekSlider.OnSeekListener {

    private val overlaySettings = stateHandler.getStateModel(OverlaySettings::class.java)
    private val assetConfig = stateHandler.getStateModel(AssetConfig::class.java)
    private val uiConfig = stateHandler.getStateModel(UiConfigOverlay::class.java)

    private var listView: HorizontalListView? = null
    private var seekBar: SeekSlider? = null
    private var listAdapter: DataSourceAdapter? = null

    override fun getLayoutResource(): Int = LAYOUT

    override fun getHistorySettings(): Array<Class<out Settings<*>>> = arrayOf(OverlaySettings::class.java)

    override fun onAttached(context: Context, view: View) {
        super.onAttached(context, view)
        listView = view.findViewById(R.id.optionList)
        seekBar = view.findViewById<SeekSlider?>(R.id.seekBar)?.also { slider ->
            slider.minValue = 0f
            slider.maxValue = 1f
            slider.steps = INTENSITY_VALUE_STEPS
            slider.value = overlaySettings.alpha
            slider.setOnSeekBarChangeListener(this)
            slider.alpha = 0f
        }

        val items = uiConfig.itemList
        val adapter = DataSourceAdapter()
        adapter.setData(items)
        adapter.setOnItemClickListener(this)
        listAdapter = adapter
        listView?.adapter = adapter

        val current = overlaySettings.overlayAsset
        adapter.setSelection(items.firstOrNull { it.id == current.id })
        setSeekBarVisibility(current.hasOverlay())
    }

    override fun onDetached() {
        listAdapter = null
    }

    /** Picking an overlay applies it with its default blend mode; an id with no asset is ignored. */
    override fun onItemClick(data: AbstractIdItem) {
        val asset = assetConfig.getAssetById(OverlayAsset::class.java, data.id) ?: return
        overlaySettings.overlayAsset = asset
        overlaySettings.blendMode = asset.defaultBlendMode
        listAdapter?.setSelection(data)
        setSeekBarVisibility(asset.hasOverlay())
        saveLocalState()
    }

    override fun onOnSeekBarValueChange(seekSlider: SeekSlider, value: Float) {
        overlaySettings.alpha = value
    }

    /** One history step per drag: the state is saved when the thumb is let go. */
    override fun onOnSeekBarThumbLeaved(seekSlider: SeekSlider, value: Float) {
        saveLocalState()
    }

    private fun setSeekBarVisibility(visible: Boolean) = fadeSeekBar(seekBar, visible)

    override fun createShowAnimator(view: View): Animator = slidePanelAnimator(view, show = true)

    override fun createExitAnimator(view: View): Animator = slidePanelAnimator(view, show = false)

    companion object {
        /** The tool id of this panel. */
        const val TOOL_ID = "imgly_tool_overlay"

        private val LAYOUT = R.layout.imgly_panel_tool_overlay
        private const val INTENSITY_VALUE_STEPS = 100
    }
}
