package editor

import ly.img.android.pesdk.ui.activity.EditorActivity

/**
 * Posted to the main thread when the editor's source turns out broken or unsupported
 * ("LoadState.SOURCE_IS_BROKEN", "LoadState.SOURCE_IS_UNSUPPORTED"): the editor's error alert shows,
 * and confirming it cancels the editor.
 */
class SourceErrorTask(private val activity: EditorActivity) : Runnable {
    override fun run() {
        activity.showErrorAlert()
    }
}
