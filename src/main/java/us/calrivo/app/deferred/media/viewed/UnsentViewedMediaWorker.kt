/*
 * Background job that saves the viewed media passed in its input data and then reports their ids
 * to the viewed-media service.
 */
package us.calrivo.app.deferred.media.viewed

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import media.ViewedMediaService
import org.koin.java.KoinJavaComponent.inject
import us.calrivo.repository.MediaRepository
import viewedmedia.unsentViewedMediaOf
import viewedmedia.viewedMediaIdsOf

internal class UnsentViewedMediaWorker(
        appContext: Context,
        private val workerParameters: WorkerParameters
) : CoroutineWorker(appContext, workerParameters) {

    private val mediaRepository: MediaRepository by inject(MediaRepository::class.java)
    private val viewedMediaService: ViewedMediaService by inject(ViewedMediaService::class.java)

    override suspend fun doWork(): Result {
        // This is parsed outside the try, so errors while reading the input data are not turned
        // into Failure.
        val media = unsentViewedMediaOf(workerParameters.inputData)
        return try {
            // Storing comes before sending, so the media stay saved even if the send fails.
            mediaRepository.store(media)
            viewedMediaService.send(ViewedMediaService.Request.Viewed(viewedMediaIdsOf(media)))
            Result.Success()
        } catch (exception: Throwable) {
            Result.Failure()
        }
    }
}
