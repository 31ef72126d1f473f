// Written from its callers in this tree (the editor's event handlers, TextOptionCalls and the text
// option tasks); the editor SDK's class is not part of it.
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Paint
import android.view.View
import androidx.annotation.Keep
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.adapter.DataSourceAdapter
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.item.HistoryOption
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.StickerColorOption
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.utils.DataSourceArrayList
import ly.img.android.pesdk.utils.PanelAnimatorListener
import us.calrivo.R

/**
 * Tool panel of the selected text. Its options edit the text (also on a double tap), pick its font,
 * its colour and background colour (each in its own panel) and step its alignment (left, centre,
 * right); the quick options bring it to the front, delete it, and undo or redo within the panel.
 */
open class TextOptionToolPanel @Keep constructor(stateHandler: StateHandler) : LayerOptionToolPanel(stateHandler) {

    /** The text layer the panel works on: the selected layer when it is a text. */
    val currentTextSettings: TextLayerSettings?
        get() = layerSettings.selectedLayer as? TextLayerSettings

    override val currentLayerSettings: TextLayerSettings?
        get() = currentTextSettings

    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)
        updateUi()
        onLayerOrderChange()
        onHistoryChanged(stateHandler[HistoryState::class.java])
    }

    /** The options: edit, font, colour, background colour, alignment. */
    override fun createOptionList(): DataSourceArrayList<OptionItem> = DataSourceArrayList<OptionItem>().apply {
        add(OptionItem(OPTION_EDIT, R.string.imgly_text_option_edit, ImageSource.create(R.drawable.imgly_icon_option_edit)))
        add(OptionItem(OPTION_FONT, R.string.imgly_text_option_font, ImageSource.create(R.drawable.imgly_icon_option_font)))
        add(StickerColorOption(OPTION_COLOR))
        add(StickerColorOption(OPTION_BACKGROUND_COLOR))
        add(OptionItem(OPTION_ALIGN, R.string.imgly_text_option_align, ImageSource.create(R.drawable.imgly_icon_option_align)))
    }

    override fun onItemClick(data: OptionItem) {
        when (data.optionId) {
            OPTION_EDIT -> openTextEdit()
            OPTION_FONT -> openSubTool(TextFontOptionToolPanel.TOOL_ID)
            OPTION_COLOR -> openSubTool(ColorOptionTextForegroundToolPanel.TOOL_ID)
            OPTION_BACKGROUND_COLOR -> openSubTool(ColorOptionTextBackgroundToolPanel.TOOL_ID)
            OPTION_ALIGN -> currentTextSettings?.let {
                val config = it.stickerConfig2
                config.align = when (config.align) {
                    Paint.Align.LEFT -> Paint.Align.CENTER
                    Paint.Align.CENTER -> Paint.Align.RIGHT
                    else -> Paint.Align.LEFT
                }
                it.dispatchEvent("TextLayerSettings.CONFIG", false)
                saveLocalState()
            }
            else -> onQuickOptionClick(data.optionId)
        }
    }

    private fun openSubTool(toolId: String) {
        // The state before the sub-tool is a step of its own, so its changes can be undone alone.
        saveLocalState()
        menuState.openMenu(toolId)
    }

    /** Opens the text editor for the selected text. */
    fun openTextEdit() {
        saveEndState()
        menuState.openMenu(TextToolPanel.TOOL_ID)
    }

    /** A double tap on the selected text edits it. */
    fun onDoubleTapped() {
        if (isAttached) openTextEdit()
    }

    /** Shows the colour options in the text's current colours. */
    fun updateUi() {
        val config = currentTextSettings?.stickerConfig2 ?: return
        for (item in optionList) {
            if (item is StickerColorOption) {
                item.colorIndex = if (item.optionId == OPTION_COLOR) config.color else config.backgroundColor
                listAdapter?.updateItem(item)
            }
        }
    }

    override fun refresh() {
        super.refresh()
        updateUi()
    }

    companion object {
        const val TOOL_ID = "imgly_tool_text_options"

        const val OPTION_EDIT = 0
        const val OPTION_COLOR = 1
        const val OPTION_BACKGROUND_COLOR = 2
        const val OPTION_FONT = 3
        const val OPTION_ALIGN = 4
    }
}
