/*
 * WorkManager job that reads a region id from its input data and resolves it through the injected
 * ValueResolver. The outcome becomes the work Result.
 */
package app.region2

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.input.api.ValueResolver
import org.koin.java.KoinJavaComponent.inject
import us.calrivo.entity.exceptions.CommonException

/** Sends the region chosen on the feed's card to the server through the region repository. */
class SetRegionWorker(
    appContext: Context,
    workerParams: WorkerParameters,
) : CoroutineWorker(appContext, workerParams) {

    private val regionRepository: ValueResolver by inject(ValueResolver::class.java)

    override suspend fun doWork(): Result {
        // Missing input fails the work at once, without a retry.
        val regionId = inputData.getString(REGION_ID) ?: return Result.failure()
        return try {
            regionRepository.resolveWith(regionId)
            Result.success()
        } catch (e: CommonException) {
            Result.failure()
        }
    }

    companion object {
        /**
         * This is the input-data key, and SetRegionWorkScheduler writes the region id under it.
         */
        const val REGION_ID = "region_id"
    }
}
