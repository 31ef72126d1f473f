/*
 * Runs as a WorkManager job that rebuilds a system video view record from the job's input data and
 * passes it to the repository. Times arrive as epoch milliseconds, and the view length as a
 * millisecond count. A CommonException ends the job as a failure without logging, while any other
 * exception is logged first. Both cases return failure, which WorkManager does not retry.
 */
package us.calrivo.app.deferred.media.viewed

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.datetime.Instant
import app.logging.Logger2 as Logger
import org.koin.java.KoinJavaComponent.inject
import videos.SystemVideoRepository
import us.calrivo.entity.exceptions.CommonException
import app.videoview.SystemVideoViewEntity as VideoViewEntity
import app.work.requireLong
import app.work.requireString

class SystemVideoViewWorker(appContext: Context, workerParams: WorkerParameters) : CoroutineWorker(appContext, workerParams) {

    private val workerParameters = workerParams
    private val viewRecorder: SystemVideoRepository by inject(SystemVideoRepository::class.java)
    private val errorReporter: Logger by inject(Logger::class.java)

    override suspend fun doWork(): Result {
        val inputData = workerParameters.inputData
        // A duration_view_ms of 1500 becomes a 1.5 s Duration. The input is read before the try,
        // so anything thrown while reading it escapes doWork instead of reaching these handlers.
        val entity = VideoViewEntity(
            viewMixin = inputData.requireString("view_mixin"),
            openedAt = Instant.fromEpochMilliseconds(inputData.requireLong("opened_at")),
            showedAt = Instant.fromEpochMilliseconds(inputData.requireLong("showed_at")),
            durationView = inputData.requireLong("duration_view_ms").milliseconds,
        )
        try {
            viewRecorder.view(entity)
        } catch (e: CommonException) {
            // Expected domain errors are not reported
            return Result.failure()
        } catch (e: Exception) {
            errorReporter.log(e)
            return Result.failure()
        }

        return Result.success()
    }
}
