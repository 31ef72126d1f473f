package work.scheduler

import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.workDataOf
import app.deferredwork.DeferredWorker
import app.deferredwork.HideFrameDeferredWorkArgs
import app.work.WorkManagerProvider
import us.calrivo.app.videosfeed.android.deferred.HideMediaWorker

/**
 * The deferred worker bound as HIDE_VIDEO_WORK: hands the hiding of a video to WorkManager, which
 * runs HideMediaWorker for it once the device is online.
 */
class WorkManagerScheduler(
    private val workManagerProvider: WorkManagerProvider,
) : DeferredWorker {

    override suspend fun run(args: DeferredWorker.Args) {
        require(args is HideFrameDeferredWorkArgs) { "Unknown argument type $args" }
        val request = OneTimeWorkRequestBuilder<HideMediaWorker>()
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .setInputData(workDataOf("media_id" to args.videoId))
            .build()
        workManagerProvider.getWorkManager().enqueue(request)
    }
}
