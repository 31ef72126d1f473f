package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.backend.model.state.manager.ImglyState

/**
 * Whether the background of the loaded image can be removed: UNKNOWN until a segmentation of it has
 * run. Learning the answer dispatches "BackgroundRemovalState.IS_SUPPORTED" or
 * "BackgroundRemovalState.IS_UNSUPPORTED".
 */
class BackgroundRemovalState : ImglyState() {

    enum class Supported {
        UNKNOWN,
        YES,
        NO
    }

    @Volatile
    var supported: Supported = Supported.UNKNOWN
        set(value) {
            val changed = field != value
            field = value
            if (changed) {
                when (value) {
                    Supported.YES -> dispatchEvent("BackgroundRemovalState.IS_SUPPORTED", false)
                    Supported.NO -> dispatchEvent("BackgroundRemovalState.IS_UNSUPPORTED", false)
                    Supported.UNKNOWN -> Unit
                }
            }
        }
}
