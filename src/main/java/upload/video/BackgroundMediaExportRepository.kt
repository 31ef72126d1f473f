/*
 * Queues a media bundle for background upload. It stops early when the injected TimerState reports
 * not running. Otherwise it builds an UploadVideoEntity with a fresh random id and saves it
 * through VideoRepository2. It then starts UploadVideoDeferredWork with that same entity.
 */
package upload.video

import android.net.Uri
import app.session.UploadVideoEntity
import deferred.upload.media.UploadVideoDeferredWork
import app.repository.api.VideoRepository2
import timer.TimerState
import media.upload2.MediaBundleEntity
import media.upload2.MediaBundleUploader
import java.util.UUID
import us.calrivo.entity.exceptions.CommonException

class BackgroundMediaExportRepositoryImpl(
    private val uploadVideoDeferredWork: UploadVideoDeferredWork,
    private val uploadVideoFactory: UploadVideoNoOp,
    private val simpleMediaStorage: VideoRepository2,
    private val networkConnectionStatusObserver: TimerState
) : MediaBundleUploader {
    override suspend fun upload(
        model: MediaBundleEntity,
        userId: String,
        description: String
    ) {
        // The check comes first, so nothing is stored or scheduled when it fails.
        if (!networkConnectionStatusObserver.isRunning()) {
            throw CommonException.NetworkException()
        }
        val uploadVideoEntity = UploadVideoEntity(
            id = UUID.randomUUID().toString(),
            videoFileUri = Uri.parse(model.videoUri).path ?: model.videoUri,
            description = description,
            resourceType = when (model.challengeId) {
                // Null and empty challenge ids both give an empty resource type, while any other
                // id, for example "42", gives "challenge" with resourceId "42".
                null, "" -> ""
                else -> "challenge"
            },
            resourceId = model.challengeId.orEmpty(),
            previewUri = model.videoPreviewUri,
            userCreatorId = userId,
            audioId = model.audioId
        )
        simpleMediaStorage.add(uploadVideoEntity)
        uploadVideoDeferredWork.run(
            UploadVideoDeferredWork.UploadMediaArguments(
                uploadVideo = uploadVideoEntity
            )
        )
    }
}
