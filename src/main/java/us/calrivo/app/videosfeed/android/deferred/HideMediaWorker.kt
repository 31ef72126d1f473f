package us.calrivo.app.videosfeed.android.deferred

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import org.koin.java.KoinJavaComponent.inject
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.videofeed.domain.MediaRepository
import app.work.requireString

/**
 * Asks the server to hide, from this user's feed, the media whose id arrives under the "media_id" input key.
 */
internal class HideMediaWorker(
    appContext: Context,
    private val workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    private val mediaRepository: MediaRepository by inject(MediaRepository::class.java)

    override suspend fun doWork(): Result {
        val mediaId = workerParams.inputData.requireString("media_id")
        return try {
            // Only CommonException becomes failure, so WorkManager will not retry it; any other
            // exception propagates out of doWork.
            mediaRepository.deleteMedia(mediaId)
            Result.success()
        } catch (e: CommonException) {
            return Result.failure()
        }
    }
}
