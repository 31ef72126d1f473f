// Written from its callers in this tree (the editor's event handlers and StickerOptionCalls, the sticker
// option tasks); the editor SDK's class is not part of it.
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import androidx.annotation.Keep
import ly.img.android.pesdk.backend.bgremoval.StickerBackgroundRemovalSupport
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.adapter.DataSourceAdapter
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.item.HistoryOption
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.StickerColorOption
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.ui.widgets.SeekSlider
import ly.img.android.pesdk.utils.DataSourceArrayList
import ly.img.android.pesdk.utils.PanelAnimatorListener
import us.calrivo.R

/**
 * Tool panel of the selected image sticker. Its options add another sticker, colour it (ink: the
 * colorize colour, tint: the solid colour, each in its own colour panel), flip it, set its opacity
 * with the slider and remove its background where the sticker supports that; the quick options
 * bring it to the front, delete it, and undo or redo within the panel.
 */
open class StickerOptionToolPanel @Keep constructor(stateHandler: StateHandler) : LayerOptionToolPanel(stateHandler),
    SeekSlider.OnSeekListener {

    private var seekSlider: SeekSlider? = null

    /** True while the opacity slider is open. */
    private var opacitySliderOpen = false

    /** The sticker layer the panel works on: the selected layer when it is an image sticker. */
    val currentStickerSettings: ImageStickerLayerSettings?
        get() = layerSettings.selectedLayer as? ImageStickerLayerSettings

    override val currentLayerSettings: ImageStickerLayerSettings?
        get() = currentStickerSettings

    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)
        seekSlider = panelView.findViewById<SeekSlider>(R.id.seekBar)?.also {
            it.minValue = 0f
            it.maxValue = 1f
            it.setOnSeekBarChangeListener(this)
            it.visibility = View.INVISIBLE
        }

        updateColor()
        onBackgroundRemovalStatusChanged()
        onLayerOrderChange()
        onHistoryChanged(stateHandler[HistoryState::class.java])
    }

    /** The options: add, ink and tint colour, flips and opacity; background removal when supported. */
    override fun createOptionList(): DataSourceArrayList<OptionItem> = DataSourceArrayList<OptionItem>().apply {
        add(OptionItem(OPTION_ADD, R.string.imgly_sticker_option_add, ImageSource.create(R.drawable.imgly_icon_option_add)))
        add(StickerColorOption(OPTION_INK))
        add(StickerColorOption(OPTION_TINT))
        add(OptionItem(OPTION_FLIP_H, R.string.imgly_sticker_option_flip_h, ImageSource.create(R.drawable.imgly_icon_option_flip_h)))
        add(OptionItem(OPTION_FLIP_V, R.string.imgly_sticker_option_flip_v, ImageSource.create(R.drawable.imgly_icon_option_flip_v)))
        add(OptionItem(OPTION_OPACITY, R.string.imgly_sticker_option_opacity, ImageSource.create(R.drawable.imgly_icon_option_opacity)))
    }

    override fun onItemClick(data: OptionItem) {
        when (data.optionId) {
            OPTION_ADD -> {
                saveLocalState()
                menuState.openMenu(StickerToolPanel.TOOL_ID)
            }
            OPTION_INK -> {
                saveLocalState()
                menuState.openMenu(ColorOptionStickerInkToolPanel.TOOL_ID)
            }
            OPTION_TINT -> {
                saveLocalState()
                menuState.openMenu(ColorOptionStickerTintToolPanel.TOOL_ID)
            }
            OPTION_FLIP_H -> currentStickerSettings?.let {
                it.flipHorizontal()
                saveLocalState()
            }
            OPTION_FLIP_V -> currentStickerSettings?.let {
                it.flipVertical()
                saveLocalState()
            }
            OPTION_OPACITY -> {
                opacitySliderOpen = !opacitySliderOpen
                updateSeekBarView()
            }
            OPTION_BG_REMOVAL -> currentStickerSettings?.let {
                it.removeBackground = !it.removeBackground
                saveLocalState()
            }
            else -> onQuickOptionClick(data.optionId)
        }
    }

    /** Shows the ink and tint options in the sticker's current colours. */
    fun updateColor() {
        val sticker = currentStickerSettings ?: return
        for (item in optionList) {
            if (item is StickerColorOption) {
                item.colorIndex = if (item.optionId == OPTION_INK) sticker.colorizeColorValue2 else sticker.solidColorValue2
                listAdapter?.updateItem(item)
            }
        }
    }

    /** The sticker changed (another asset or variant): its colours and background removal are read again. */
    fun onConfigChange() {
        updateColor()
        onBackgroundRemovalStatusChanged()
        updateSeekBarView()
    }

    /** Shows the opacity slider while it is open, at the sticker's opacity; hides it otherwise. */
    fun updateSeekBarView() {
        val slider = seekSlider ?: return
        val sticker = currentStickerSettings
        if (opacitySliderOpen && sticker != null) {
            slider.value = sticker.opacityValue
            slider.visibility = View.VISIBLE
        } else {
            slider.visibility = View.INVISIBLE
        }
    }

    /** Lists the background removal option only while the selected sticker supports it. */
    fun onBackgroundRemovalStatusChanged() {
        val supported = currentStickerSettings?.backgroundRemovalSupport == StickerBackgroundRemovalSupport.YES
        val existing = optionList.firstOrNull { it.optionId == OPTION_BG_REMOVAL }
        if (supported && existing == null) {
            optionList.add(
                ToggleOption(OPTION_BG_REMOVAL, R.string.imgly_sticker_option_remove_background, R.drawable.imgly_icon_option_remove_background)
            )
        } else if (!supported && existing != null) {
            optionList.remove(existing)
        }
        listAdapter?.setDataSource(optionList)
        onBackgroundRemovalToggle()
    }

    /** Shows the background removal option as on while the sticker's background is removed. */
    fun onBackgroundRemovalToggle() {
        val removed = currentStickerSettings?.removeBackground == true
        for (item in optionList) {
            if (item is ToggleOption && item.optionId == OPTION_BG_REMOVAL) {
                item.enabled = removed
                listAdapter?.updateItem(item)
            }
        }
    }

    override fun onOnSeekBarValueChange(seekSlider: SeekSlider, value: Float) {
        currentStickerSettings?.setOpacity(value)
    }

    override fun onOnSeekBarThumbLeaved(seekSlider: SeekSlider, value: Float) {
        saveLocalState()
    }

    companion object {
        const val TOOL_ID = "imgly_tool_sticker_options"

        const val OPTION_ADD = 0
        const val OPTION_INK = 1
        const val OPTION_TINT = 2
        const val OPTION_FLIP_H = 3
        const val OPTION_FLIP_V = 4
        const val OPTION_BG_REMOVAL = 7
        const val OPTION_OPACITY = 13
    }
}
