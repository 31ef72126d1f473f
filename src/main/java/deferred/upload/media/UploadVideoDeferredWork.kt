/*
 * Runs deferred upload work in two phases. When a current user id exists, it first removes every
 * stored upload created by another user and reports each removed id through trackSingle. It then
 * schedules one-time PostMediaWorker jobs: one for a single given upload, or one per stored upload
 * for cleanup. Each job's WorkInfo LiveData is watched on the main thread by a
 * WorkCompletionObserver, registered in the shared observers map under the request UUID. Each job
 * is enqueued under a per-upload unique name.
 */
package deferred.upload.media

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import app.deferredwork.DeferredWorker
import app.session.UploadVideoEntity
import app.tablayout.events.TabAnalytics
import app.work.WorkManagerProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.repository.api.VideoRepository2
import upload2.UploadStatusObservable
import upload2.WorkCompletionObserver
import usecase.GetCurrentUserIdUseCase
import us.calrivo.deferred.upload.media.PostMediaWorker

class UploadVideoDeferredWork(
    private val workManagerProvider: WorkManagerProvider,
    private val mediaUploadStatusObservable: UploadStatusObservable,
    private val simpleMediaStorage: VideoRepository2,
    private val getCurrentUserIdUseCase: GetCurrentUserIdUseCase,
    private val postSimpleVideoNotification: TabAnalytics,
) : DeferredWorker {

    data class UploadMediaArguments(
        val uploadVideo: UploadVideoEntity
    ) : DeferredWorker.Args

    object CleanupArguments : DeferredWorker.Args

    override suspend fun run(
        args: DeferredWorker.Args
    ) {
        // With no current user id nothing is removed; otherwise execute waits for the
        // removal before going on to the argument handling.
        getCurrentUserIdUseCase.execute()?.let { currentUserId ->
            // Uploads left behind by other accounts are wiped on the IO dispatcher
            withContext(Dispatchers.IO) {
                simpleMediaStorage.query(
                    VideoRepository2.AllVideosQuery
                ).filterNot {
                    it.userCreatorId == currentUserId
                }.forEach { foreignUpload ->
                    simpleMediaStorage.remove(foreignUpload)
                    postSimpleVideoNotification.trackSingle(
                        foreignUpload.id
                    )
                }
            }
        }
        // The purge above has already run by this point, so an unrecognised Args type still
        // removes foreign uploads before it throws.
        when (args) {
            is UploadMediaArguments -> {
                startUploadMediaWork(
                    uploadVideo = args.uploadVideo
                )
            }
            is CleanupArguments -> {
                // Queried after the purge, so when a user id was found only that user's uploads
                // are rescheduled; with no user id, every stored upload is.
                simpleMediaStorage.query(
                    VideoRepository2.AllVideosQuery
                ).forEach { upload ->
                    startUploadMediaWork(
                        uploadVideo = upload
                    )
                }
            }
            else -> throw IllegalArgumentException("Unknown argument type $args")
        }
    }

    private suspend fun startUploadMediaWork(
        uploadVideo: UploadVideoEntity
    ) {
        // Every constraint is off, so the job may run with no network, low battery or low storage.
        val constraints = Constraints(
            requiredNetworkType = NetworkType.NOT_REQUIRED,
            requiresBatteryNotLow = false,
            requiresCharging = false,
            requiresDeviceIdle = false,
            requiresStorageNotLow = false,
            contentUriTriggers = emptySet(),
        )
        // The worker receives only the upload id, under the key "id".
        val inputArgs = Data.Builder().apply {
            putString("id", uploadVideo.id)
        }.build()
        val uploadRequest = OneTimeWorkRequestBuilder<PostMediaWorker>().apply {
            setConstraints(constraints)
            setInputData(inputArgs)
        }.build()
        // The request's UUID string is the key for the shared observers map.
        val uuid = uploadRequest.id.toString()
        if (!mediaUploadStatusObservable.observers.containsKey(uuid)) {
            val workCompletionObserver = WorkCompletionObserver(mediaUploadStatusObservable)
            mediaUploadStatusObservable.observers[uuid] = workCompletionObserver
            // observeForever is a LiveData call that must be made on the main thread. The observer
            // is given its source LiveData before it starts observing.
            withContext(
                context = Dispatchers.Main
            ) {
                workManagerProvider.getWorkManager()
                    .getWorkInfoByIdLiveData(uploadRequest.id)
                    .also { workCompletionObserver.source = it }
                    .observeForever(workCompletionObserver)
            }
        }
        // REPLACE cancels any unfinished job with the same name. For example, scheduling id "a1"
        // twice leaves only the second "media_upload_a1" request.
        workManagerProvider.getWorkManager().enqueueUniqueWork(
            "media_upload_${uploadVideo.id}",
            ExistingWorkPolicy.REPLACE,
            uploadRequest
        )
    }

}
