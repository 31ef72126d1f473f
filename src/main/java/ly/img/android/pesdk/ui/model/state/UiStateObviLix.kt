// Written from its callers in this tree (the editor SDK's class is not part of it).
package ly.img.android.pesdk.ui.model.state

import android.graphics.Color
import ly.img.android.pesdk.backend.model.state.manager.ImglyState

/**
 * What the text design panels picked last, used for the next text design that is added: the design
 * (by asset id) and the colour.
 */
open class UiStateObviLix : ImglyState() {

    /** The picked colour; white until one is picked. */
    @JvmField
    var v: Int = Color.WHITE

    var color: Int
        get() = v
        set(value) {
            v = value
        }

    /** Id of the picked text design asset. */
    var obviLixId: String = DEFAULT_OBVILIX_ID

    /** The design id kept when a layer's design is replaced; the same value as [obviLixId]. */
    var revertedKey: String
        get() = obviLixId
        set(value) {
            obviLixId = value
        }

    fun q(): String = obviLixId

    fun r(): Int = v

    fun getTextColor(): Int = v

    companion object {
        /** The design a new text design starts with. */
        const val DEFAULT_OBVILIX_ID = "imgly_text_design_blocks"
    }
}
