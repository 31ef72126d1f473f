// Stand-in for the editor SDK's UiState (ly.img.android.pesdk.ui.model.state), which the tree does
// not hold: the registry of tool panels and their titles (filled by app.dallebex), plus the id of
// the tool panel that is shown.
package ly.img.android.pesdk.ui.model.state

import ly.img.android.pesdk.linker.ConfigMap
import ly.img.android.pesdk.ui.model.data.PanelData
import ly.img.android.pesdk.ui.model.data.TitleData

class UiState {
    /** Id of the tool panel that is shown, null before one opens. */
    @JvmField var toolId: String? = null

    companion object {
        private val panels = ConfigMap<PanelData> { it.id }

        /** Panel titles by tool id. */
        @JvmField val titles = ConfigMap<TitleData> { it.id }

        /** Registers the panel class of a tool. */
        @JvmStatic
        fun addPanel(data: PanelData) {
            panels.add(data)
        }

        /** Registers the title of a tool. */
        @JvmStatic
        fun addTitle(data: TitleData) {
            titles.add(data)
        }

        /** The panel registered for a tool id, or null. */
        @JvmStatic
        fun getPanel(id: String): PanelData? = panels.getById(id)
    }
}
