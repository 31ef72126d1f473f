package export

import android.net.Uri
import android.util.Log
import app.dalbelio.PendingWriteJob
import java.io.IOException
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.utils.AppContext

/**
 * Completes the save that was asked for while an export ran ([job]): the exported file
 * ([exportUri]) is written to the job's output uri as well, or the unchanged source ([sourceUri])
 * when the export wrote no file. The job is then taken off [saveState].
 */
class AttachPreviewImage(
    private val saveState: EditorSaveState,
    private val job: PendingWriteJob?,
    private val sourceUri: Uri?,
    private val exportUri: Uri?
) : Runnable {

    override fun run() {
        val target = job?.outputUri
        val from = exportUri ?: sourceUri
        if (target != null && from != null && target != from) {
            val resolver = AppContext.get().contentResolver
            try {
                val input = resolver.openInputStream(from) ?: throw IOException("Can not read $from")
                input.use {
                    val output = resolver.openOutputStream(target) ?: throw IOException("Can not write to $target")
                    output.use { out -> input.copyTo(out) }
                }
            } catch (e: IOException) {
                Log.e(TAG, "The pending save to $target failed", e)
            } catch (e: SecurityException) {
                Log.e(TAG, "The pending save to $target is not allowed", e)
            }
        }
        if (saveState.pendingSave === job) {
            saveState.pendingSave = null
        }
    }

    private companion object {
        const val TAG = "AttachPreviewImage"
    }
}
