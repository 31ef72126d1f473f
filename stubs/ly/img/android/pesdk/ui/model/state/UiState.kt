// Stand-in for the editor SDK's UiState (ly.img.android.pesdk.ui.model.state), which the tree does
// not hold: the registry of tool panels and their titles (filled by app.dallebex), plus the id of
// the tool panel that is shown.
package ly.img.android.pesdk.ui.model.state

import ly.img.android.pesdk.linker.ConfigMap
import ly.img.android.pesdk.ui.model.data.PanelData
import ly.img.android.pesdk.ui.model.data.TitleData

class UiState {
    /** Id of the tool panel that is shown, null before one opens. */
    @JvmField var f: String? = null

    companion object a_2 {
        private val panels = ConfigMap<PanelData> { it.id }

        /** Panel titles by tool id. */
        @JvmField val s = ConfigMap<TitleData> { it.id }

        /** The same title registry as [s], under the name the title bar reads it by. */
        @JvmField val g: ConfigMap<TitleData> = s

        /** Registers the panel class of a tool. */
        fun a(data: PanelData) {
            panels.add(data)
        }

        /** Registers the title of a tool. */
        fun b(data: TitleData) {
            s.add(data)
        }

        /** The panel registered for a tool id, or null. */
        fun c(id: String): PanelData? = panels.getById(id)
    }
}
