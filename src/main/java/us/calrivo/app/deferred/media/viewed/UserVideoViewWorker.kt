/*
 * Runs as a WorkManager job that rebuilds a user video view from its input data and hands it to
 * the repository's onVideoViewRecorded. The try expression supplies the result: success after the
 * call, failure for a CommonException without logging, and failure after logging for anything
 * else.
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
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.user.video.domain.UserVideoRepository
import us.calrivo.user.video.domain.analytics.ViewSourceEntity
import app.work.requireLong
import app.work.requireString

class UserVideoViewWorker(appContext: Context, workerParams: WorkerParameters) : CoroutineWorker(appContext, workerParams) {

    private val workerParameters = workerParams
    private val repository: UserVideoRepository by inject(UserVideoRepository::class.java)
    private val errorReporter: Logger by inject(Logger::class.java)

    override suspend fun doWork(): Result {
        val inputData = workerParameters.inputData
        // duration is read raw from the map and must be stored as a Float. A missing key, another
        // type such as Double, or NaN throws IllegalStateException, while 12.5f passes unchanged.
        // recommendation_id and show_id may be absent and become null. view_source must match a
        // ViewSourceEntity name exactly, or valueOf throws. All of this runs before the try, so
        // these errors leave doWork unhandled.
        val input = UserVideoRepository.Params.ViewInput(
            videoIdRaw = inputData.requireString("media_id"),
            duration = inputData.keyValueMap["duration"]
                .let { value -> (value as? Float)?.takeUnless { it.isNaN() } ?: error("Argument `duration` must be not null") },
            openedAt = Instant.fromEpochMilliseconds(inputData.requireLong("opened_at")),
            showedAt = Instant.fromEpochMilliseconds(inputData.requireLong("showed_at")),
            source = ViewSourceEntity.valueOf(inputData.requireString("view_source")),
            recommendationId = inputData.getString("recommendation_id"),
            showId = inputData.getString("show_id"),
            durationSource = inputData.requireLong("duration_source_ms").milliseconds,
            durationViewed = inputData.requireLong("duration_view_ms").milliseconds,
        )
        return try {
            repository.onVideoViewRecorded(input)
            Result.success()
        } catch (e: CommonException) {
            // Expected domain errors are not reported
            Result.failure()
        } catch (e: Exception) {
            errorReporter.log(e)
            Result.failure()
        }
    }
}
