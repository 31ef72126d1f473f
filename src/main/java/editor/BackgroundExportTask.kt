package editor

import ly.img.android.pesdk.ui.activity.EditorActivity

/**
 * Posted to the main thread when the export goes on in the background
 * ("EditorSaveState.EXPORT_START_IN_BACKGROUND"): the export no longer needs the editor screen, so it
 * closes.
 */
class BackgroundExportTask(private val activity: EditorActivity) : Runnable {
    override fun run() {
        activity.finish()
    }
}
