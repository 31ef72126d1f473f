/*
 * Lets the user pick a color for the selected layer when that layer is an ObviLixLayerSettings,
 * offering the colors from UiConfigObviLix. preAttach captures that layer and onDetached releases
 * it, so getColor and setColor only reach a layer between those two calls. setColor writes the new
 * color both to the UI state and to the captured layer, then saves local state.
 */
package ly.img.android.pesdk.ui.panels

import android.content.Context
import android.view.View

import androidx.annotation.Keep

import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.layer.ObviLixLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.model.state.UiConfigObviLix
import ly.img.android.pesdk.ui.model.state.UiStateObviLix
import ly.img.android.pesdk.ui.panels.item.ColorItem

@Keep
open class ObviLixColorToolPanel(stateHandler: StateHandler) : ColorOptionToolPanel(stateHandler) {

    private val layerListSettings: LayerListSettings = stateHandler[LayerListSettings::class]
    private val obviLixConfig: UiConfigObviLix = stateHandler[UiConfigObviLix::class]
    private val obviLixUiState: UiStateObviLix = stateHandler[UiStateObviLix::class]
    private var currentObviLixLayerSettings: ObviLixLayerSettings? = null

    /**
     * The shown color is the layer's color, and setColor writes the layer's color.
     */
    override fun getColor(): Int {
        // Falls back to 0 when no layer is held, for example after onDetached or when the selected
        // layer is of another type.
        return currentObviLixLayerSettings?.color ?: 0
    }

    override fun getColorList(): ArrayList<ColorItem> {
        return obviLixConfig.colorList
    }

    override val historyLevel: Int
        get() = -2

    /**
     * Only LayerListSettings is named for history, so changes to the layer's color are grouped
     * with the layer list.
     */
    override fun getHistorySettings(): Array<Class<out Settings<*>>> {
        return arrayOf(LayerListSettings::class.java)
    }

    override fun onDetached() {
        super.onDetached()
        // After this, setColor still updates the UI state but no longer changes any layer.
        currentObviLixLayerSettings = null
    }

    override fun preAttach(context: Context?, view: View) {
        super.preAttach(context, view)
        // The safe cast yields null when the selected layer is not an ObviLix layer, which makes
        // getColor return 0 and setColor leave layers untouched.
        currentObviLixLayerSettings = layerListSettings.selectedLayer as? ObviLixLayerSettings
    }

    override fun setColor(color: Int) {
        // The UI state is updated even when no layer is held.
        obviLixUiState.color = color
        currentObviLixLayerSettings?.color = color
        saveLocalState()
    }

    companion object {
        /**
         * The id of the Panel.
         */
        const val TOOL_ID = "imgly_tool_text_design_color"
    }

}
