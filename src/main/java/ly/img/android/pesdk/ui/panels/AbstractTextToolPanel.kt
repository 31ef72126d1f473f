/*
 * Base for text tool panels. It fetches the text UI config, layer list settings and text UI state
 * from the state handler at construction, and records only LayerListSettings in history, one level
 * above its parent panel. Just before attach it captures the selected layer as text layer settings
 * and drops that reference on detach.
 */
package ly.img.android.pesdk.ui.panels

import android.content.Context
import android.view.View
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.model.state.UiConfigText
import ly.img.android.pesdk.ui.model.state.UiStateText

abstract class AbstractTextToolPanel(stateHandler: StateHandler) : ColorOptionToolPanel(stateHandler) {

    val textConfig = stateHandler[UiConfigText::class]
    private val layerListSettings = stateHandler[LayerListSettings::class]
    val uiStateText = stateHandler[UiStateText::class]

    override fun getHistorySettings(): Array<Class<out Settings<*>>> {
        return arrayOf(LayerListSettings::class.java)
    }

    override val historyLevel: Int
        get() = AbstractToolPanel.HIGHER_THEN_CHILD_HISTORY

    var currentTextLayerSettings: TextLayerSettings? = null
        private set

    override fun onDetached() {
        super.onDetached()

        currentTextLayerSettings = null
    }

    override fun preAttach(context: Context?, view: View) {
        super.preAttach(context, view)

        // Null when no layer is selected or the selected layer is not a TextLayerSettings, so
        // subclasses must handle null.
        currentTextLayerSettings = layerListSettings.selectedLayer as? TextLayerSettings
    }
}
