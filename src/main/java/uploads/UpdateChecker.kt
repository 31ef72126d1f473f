package uploads

import app.deferredwork.DeferredWorker
import app.session.UploadVideoEntity
import deferred.upload.media.UploadVideoDeferredWork

/**
 * Restarts the upload of a stored video: the deferred upload work enqueues it again, replacing
 * any queued or running upload of the same video.
 */
class UpdateChecker(private val uploadVideoDeferredWork: DeferredWorker) {

    data class Params(val media: UploadVideoEntity)

    suspend fun execute(params: Params) {
        uploadVideoDeferredWork.run(UploadVideoDeferredWork.UploadMediaArguments(params.media))
    }
}
