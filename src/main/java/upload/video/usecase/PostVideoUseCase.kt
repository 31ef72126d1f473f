/*
 * Publishes a video by fetching upload targets, uploading the video file and an optional preview
 * concurrently on the injected scope, then confirming with the resulting file URLs and the video's
 * duration. The steps run in order: targets, both uploads awaited, duration read, confirm. A
 * missing video target throws CommonException.SomethingWentWrongException before any upload
 * starts.
 */
package upload.video.usecase

import app.media.PathValueProvider
import kotlinx.coroutines.CoroutineScope
import media.upload2.MediaUploadTarget
import media.upload2.PreviewUploadTarget
import kotlinx.coroutines.async
import upload.MediaUploader
import us.calrivo.entity.exceptions.CommonException
import java.io.File

class PostVideoUseCase(
    private val videoDurationExtractor: PathValueProvider,
    private val uploadVideoRepository: MediaUploader,
    private val scope: CoroutineScope
) {

    suspend operator fun invoke(arguments: Arguments) = run {
        // Targets are picked by type from the list, so their order doesn't matter and extra
        // entries are ignored.
        val uploadTargets = uploadVideoRepository.requestUploadUrl() as List<*>

        val videoUploadTarget = uploadTargets.filterIsInstance<MediaUploadTarget>().firstOrNull()
            ?: throw CommonException.SomethingWentWrongException()
        // The preview target may be absent; then no preview is uploaded and previewUrl is sent as
        // null.
        val previewUploadTarget = uploadTargets.filterIsInstance<PreviewUploadTarget>().firstOrNull()

        val videoUploadArgs = MediaUploader.UploadArgs(
            uploadUrl = videoUploadTarget.uploadUrl,
            headers = videoUploadTarget.uploadHeaders,
            file = File(arguments.fileUri)
        )
        val previewFile = arguments.previewUri?.let { File(it) }

        // Launched on the injected scope so the video and preview transfers run at the same time.
        val videoUploadJob = scope.async {
            uploadVideoRepository.upload(videoUploadArgs)
        }

        // The preview is only uploaded when both an upload target and a preview file exist
        val previewUploadJob = if (previewUploadTarget != null && previewFile != null) {
            scope.async {
                uploadVideoRepository.upload(
                    MediaUploader.UploadArgs(
                        uploadUrl = previewUploadTarget.uploadUrl,
                        headers = previewUploadTarget.uploadHeaders,
                        file = previewFile
                    )
                )
            }
        } else {
            null
        }

        // Both uploads are awaited before confirming; a failed upload rethrows here and
        // confirmUpload is never called.
        videoUploadJob.await()
        previewUploadJob?.await()

        val videoDuration = videoDurationExtractor.getFloatValue(arguments.fileUri)

        // An empty challengeId sends null resourceType and resourceId; any other value sends
        // "challenge" with that id.
        val confirmUploadArgs = MediaUploader.ConfirmUploadArgs(
            mediaUrl = videoUploadTarget.fileUrl,
            previewUrl = previewUploadTarget?.fileUrl,
            duration = videoDuration,
            description = arguments.description,
            resourceType = if (arguments.challengeId.isNotEmpty()) "challenge" else null,
            resourceId = if (arguments.challengeId.isNotEmpty()) arguments.challengeId else null,
            audioId = arguments.audioId
        )

        uploadVideoRepository.confirmUpload(confirmUploadArgs)
    }

    data class Arguments(
        val fileUri: String,
        val description: String,
        val challengeId: String,
        val previewUri: String?,
        val audioId: String?
    )

}
