package editor

import ly.img.android.pesdk.ui.activity.EditorActivity

/**
 * Posted to the main thread when the image rect changed ("EditorShowState.IMAGE_RECT") or a tool was
 * left ("UiStateMenu.LEAVE_TOOL"): the next start tool opens while the root tool is on top.
 */
class LayoutChangedTask(private val activity: EditorActivity) : Runnable {
    override fun run() {
        activity.onLayoutChanged()
    }
}
