package ly.img.android.pesdk.ui.activity

import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.operator.rox.RoxOperation
import ly.img.android.pesdk.backend.operator.rox.RoxOperator
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.ClassArrayLoader
import us.calrivo.R

/**
 * Runs an export on the GL thread when the editor has no surface to render it: a headless operator
 * with the editor's export operations renders until the save state reports the export ended. Then
 * the GL render use taken for the export (ThreadUtils.acquireGlRender) is given back and [onDone]
 * runs.
 */
class HeadlessExportTask(
    private val saveState: EditorSaveState,
    private val activity: EditorActivity,
    private val onDone: Runnable,
) : Runnable {
    override fun run() {
        val operator = RoxOperator(activity.stateHandler, true)
        operator.setExportOperations(
            *ClassArrayLoader.recursiveClassArrayLoad(RoxOperation::class.java, R.array.imgly_editor_rox_background_operations)
        )
        try {
            // Each pass lets the save operation write one chunk; it clears `saving` when done.
            while (saveState.saving) {
                operator.render(false)
            }
        } finally {
            operator.onRelease()
            ThreadUtils.saveReleaseGlRender()
        }
        onDone.run()
    }
}
