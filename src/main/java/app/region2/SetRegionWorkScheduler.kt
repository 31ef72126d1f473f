package app.region2

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.workDataOf
import app.deferredwork.DeferredWorker
import app.region.SetRegionWorkArgs
import app.work.WorkManagerProvider

/**
 * Sets the feed's region in the background (the feed's choose-region card): the chosen region id is
 * sent once the device is online.
 */
internal class SetRegionWorkScheduler(
    private val workManagerProvider: WorkManagerProvider,
) : DeferredWorker {

    override suspend fun run(args: DeferredWorker.Args) {
        require(args is SetRegionWorkArgs) { "Unknown argument type $args" }
        val request = OneTimeWorkRequest.Builder(SetRegionWorker::class.java)
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .setInputData(workDataOf(SetRegionWorker.REGION_ID to args.regionId))
            .build()
        // One pending choice at a time: a newer choice replaces a queued one.
        workManagerProvider.getWorkManager().enqueueUniqueWork("set_region", ExistingWorkPolicy.REPLACE, request)
    }
}
