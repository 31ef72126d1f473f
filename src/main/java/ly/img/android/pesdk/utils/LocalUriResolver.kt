/*
 * Turns a URI into one that can be read as a local file. File URIs, and content URIs whose media
 * store DATA column holds a path, come back unchanged. Any other URI is copied into a temporary
 * file, and the file URI is returned. Loading start and finish events go to the progress state
 * around the copy, and the progress history is cleared at the end.
 */
package ly.img.android.pesdk.utils

import android.content.ContentResolver
import android.net.Uri
import android.provider.MediaStore

import java.io.File

import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

internal fun resolveLocalUri(stateHandler: StateHandler, uri: Uri): Uri {
    var returnUri = uri
    val progressState = stateHandler[ProgressState::class.java]
    // A content URI counts as cached only when the query returns a first row whose DATA value is
    // non-null; an empty cursor, a null cursor or any exception means false.
    var isAlreadyCached = uri.scheme == ContentResolver.SCHEME_CONTENT
    if (isAlreadyCached) {
        isAlreadyCached = try {
            AppContext.appContext.contentResolver.query(
              uri,
              arrayOf(MediaStore.MediaColumns.DATA),
              null,
              null,
              null
            )?.use {
                if (it.moveToFirst()) {
                    val columnIndex = it.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
                    it.getString(columnIndex) != null
                } else {
                    false
                }
            } ?: false
        } catch (e: Exception) {
            false
        }
    }
    if (!isAlreadyCached && uri.scheme != ContentResolver.SCHEME_FILE) {
        // Only the call that switches running from false to true dispatches the start event, so
        // overlapping calls send it once.
        if (progressState.isRunning.compareAndSet(false, true)) {
            progressState.dispatchEvent("ProgressState.LOADING_START", false)
        }
        try {
            val context = AppContext.appContext
            val path: String? = try {
                context.contentResolver.query(
                  uri,
                  arrayOf(MediaStore.MediaColumns.DATA),
                  null,
                  null,
                  null
                )?.use {
                    if (it.moveToFirst()) {
                        val columnIndex = it.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
                        it.getString(columnIndex)
                    } else {
                        null
                    }
                }
            } catch (e: Exception) {
                null
            }
            // A non-null path leaves the original URI as the result; only a missing path triggers
            // the copy.
            if (path == null) {
                val tmpFile = File.createTempFile("uriCache", ".tmp")
                try {
                    LocalFileCache.writeToFile(tmpFile, uri)
                } catch (e: Throwable) {
                    // The partial temp file is removed and the error rethrown; the finally block
                    // still ends the loading state.
                    tmpFile.delete()
                    throw e
                }
                // The copy is kept for the rest of the process and deleted when the JVM exits.
                tmpFile.deleteOnExit()
                returnUri = Uri.fromFile(tmpFile)
            }
        } finally {
            if (progressState.isRunning.compareAndSet(true, false)) {
                // send a finish only if we have set this request as running.
                progressState.dispatchEvent("ProgressState.LOADING_FINISH", false)
                // The history terms are cleared under their own lock, so other threads never see
                // them half cleared.
                synchronized(progressState.progressHistory) {
                    progressState.progressHistory.terms.clear()
                }
            }
        }
    }
    return returnUri
}
