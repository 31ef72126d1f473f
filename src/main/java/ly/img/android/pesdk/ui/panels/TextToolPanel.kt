// Written from its registration (app/dallebex/TextPanels: "imgly_tool_text"), the main menu's text tool and the text
// classes in this tree (the editor SDK's TextToolPanel is not part of it).
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.content.Context
import android.graphics.Paint
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.Keep
import ly.img.android.pesdk.backend.model.config.FontAsset
import ly.img.android.pesdk.backend.model.config.TextStickerConfig
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.model.state.UiConfigText
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.model.state.UiStateText
import us.calrivo.R

/**
 * Text entry of the text tool: edits the text of the selected text layer, or, when none is
 * selected, adds a new text layer with the entered text (first font of [UiConfigText.fontList],
 * colours last picked in [UiStateText]). The keyboard's done action leaves the tool, which
 * applies the text (a new layer is selected, so its options open); blank text removes the edited layer.
 */
open class TextToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler),
    TextView.OnEditorActionListener {

    private val layerListSettings: LayerListSettings = stateHandler[LayerListSettings::class]
    private val textConfig: UiConfigText = stateHandler[UiConfigText::class]
    private val uiStateText: UiStateText = stateHandler[UiStateText::class]
    private val assetConfig: AssetConfig = stateHandler[AssetConfig::class]

    private var editedLayer: TextLayerSettings? = null
    private var textInput: EditText? = null

    override fun getLayoutResource(): Int = R.layout.imgly_panel_tool_text

    override fun getHistorySettings(): Array<Class<out Settings<*>>> = arrayOf(LayerListSettings::class.java)

    override fun preAttach(context: Context?, view: View) {
        super.preAttach(context, view)
        editedLayer = layerListSettings.selectedLayer as? TextLayerSettings
    }

    override fun onAttached(context: Context, view: View) {
        super.onAttached(context, view)
        textInput = view.findViewById<EditText>(R.id.textToolInput)?.also { input ->
            input.setText(editedLayer?.stickerConfig2?.text ?: "")
            input.setSelection(input.text.length)
            input.setOnEditorActionListener(this)
            input.requestFocus()
            inputMethodManager(input)?.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_DONE && event?.keyCode != KeyEvent.KEYCODE_ENTER) return false
        stateHandler[UiStateMenu::class].closeToolPanel(false)
        return true
    }

    /** Leaving the tool keeps the entered text ([applyText]); cancelling it leaves the layers as they were. */
    override fun onBeforeDetach(view: View, neverMore: Boolean): Int = super.onBeforeDetach(view, neverMore).also {
        if (!neverMore) textInput?.let { applyText(it.text.toString()) }
    }

    /** Writes [text] to the edited layer, adds a new text layer for it, or removes the edited layer when blank. */
    open fun applyText(text: String) {
        val layer = editedLayer
        when {
            text.isBlank() -> layer?.let { layerListSettings.removeLayer(it) }
            layer != null -> {
                layer.stickerConfig2.text = text
                layer.dispatchEvent("TextLayerSettings.CONFIG", false)
            }
            else -> {
                val font = textConfig.fontList.firstOrNull()?.let { assetConfig.getAssetById(FontAsset::class.java, it.id) }
                val config = TextStickerConfig(text, Paint.Align.CENTER, font, uiStateText.foregroundColor, uiStateText.backgroundColor)
                val newLayer = TextLayerSettings(config)
                layerListSettings.addLayer(newLayer)
                layerListSettings.setSelectedLayer(newLayer)
                editedLayer = newLayer
            }
        }
        saveLocalState()
    }

    override fun onDetached() {
        textInput?.let { input -> inputMethodManager(input)?.hideSoftInputFromWindow(input.windowToken, 0) }
        textInput = null
        editedLayer = null
    }

    private fun inputMethodManager(view: View): InputMethodManager? =
        view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

    override fun createShowAnimator(view: View): Animator = createSlideInAnimator(view)

    override fun createExitAnimator(view: View): Animator = createSlideOutAnimator(view)

    companion object {
        /** The tool id the panel is registered under. */
        const val TOOL_ID = "imgly_tool_text"
    }
}
