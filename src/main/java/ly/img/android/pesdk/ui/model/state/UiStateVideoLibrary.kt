// Written from its callers in this tree (the editor SDK's class is not part of it).
package ly.img.android.pesdk.ui.model.state

import ly.img.android.pesdk.backend.model.state.manager.ImglyState

/**
 * The video library panel's place while the editor runs: the category that was open, so the panel
 * opens it again when it is shown the next time.
 */
open class UiStateVideoLibrary : ImglyState() {
    /** Position of the open category in UiConfigVideoLibrary.categories; -1 while none was opened. */
    var selectedCategoryIndex: Int = -1
}
