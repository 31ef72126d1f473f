/*
 * Handles the result of the chooser started by MediaTaker, on the taker's scope. It copies a
 * picked content URI into the taker's output file, asks the taker for the final path, and reports
 * an error, a cancel or a success on the main thread.
 */
package app.media

import android.content.Context
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.extensions.copyUriToFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileNotFoundException

class CaptureResultHandler(
    private val taker: MediaTaker,
    private val context: Context,
    private val onError: () -> Unit,
    private val onSuccess: (String) -> Unit,
    private val onCancel: () -> Unit
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        taker.scope.launch(Dispatchers.Default) {
            val uri = result.data?.data
            try {
                uri?.let {
                    // When the result carries a URI, its content is copied into outputFile. With
                    // no URI or no output file, nothing is copied.
                    taker.outputFile?.let { file -> context.copyUriToFile(it, file) }
                }
            } catch (e: FileNotFoundException) {
                taker.errorLog.log(e)
                withContext(Dispatchers.Main) { onError() }
                return@launch
            }
            val path = taker.prepareFilePath(context)
            // A null path or an empty file counts as a cancel, not an error.
            if (path == null || File(path).length() == 0L) withContext(Dispatchers.Main) {
                onCancel()
            } else withContext(Dispatchers.Main) {
                onSuccess(path)
            }
        }
    }
}
