/*
 * Deletes an upload's video file, removes its entity from the repository, then recursively clears
 * the cache and temp directories where present; runCatching swallows any exception, skipping the
 * remaining steps.
 */
package deferred.upload.media

import app.files.deleteRecursively
import app.session.UploadVideoEntity
import us.calrivo.deferred.upload.media.PostMediaWorker
import java.io.File

internal suspend fun PostMediaWorker.deleteVideoFromStorage(
    uploadVideo: UploadVideoEntity,
) {
    runCatching {
        File(uploadVideo.videoFileUri).delete()
        mediaRepository.value.remove(uploadVideo)
        // A null from get() skips that directory.
        mediaCacheDir.value.get()?.let { dir ->
            deleteRecursively(directory = dir, excludes = false)
        }
        tempMediaDir.value.get()?.let { dir ->
            deleteRecursively(directory = dir, excludes = false)
        }
    }
}
