/*
 * Turns deferred video-view arguments into one-time WorkManager requests and enqueues them. Each
 * run first bumps a stored attempt counter. On some runs it also writes the accessibility
 * checker's flags into the supplied header map under the checker's tag. User video views and
 * system video views each go to their own worker class with their own input keys. Any other
 * argument type enqueues nothing. Both request kinds retry with linear backoff, starting from
 * WorkManager's default delay.
 */
package media.viewed

import app.accessibility.AccessibilityServiceChecker
import androidx.work.BackoffPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkRequest.Companion.DEFAULT_BACKOFF_DELAY_MILLIS
import androidx.work.workDataOf
import app.deferredwork.DeferredWorker
import app.videoview.SystemVideoViewDeferredWorkArgs as VideoViewWorkArgs
import app.work.WorkManagerProvider
import app.banner4.Scheduler as DeviceCheckPreference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import us.calrivo.app.deferred.media.viewed.SystemVideoViewWorker
import us.calrivo.app.deferred.media.viewed.UserVideoViewWorker
import video.viewdata.UserVideoViewDeferredWorkArgs
import us.calrivo.user.video.domain.model.UserVideoEntity

/**
 * The header map is supplied by the caller, so the flags written here land in a map that this
 * class does not create.
 */
internal class VideoViewWorkScheduler(
    private val workManagerProvider: WorkManagerProvider,
    private val accessibilityServiceChecker: AccessibilityServiceChecker,
    private val deviceCheckPreference: DeviceCheckPreference,
    private val deviceCheckHeaders: ConcurrentHashMap<String, Int>,
) : DeferredWorker {

    /**
     * Both request kinds share this policy and unit. The unit must stay milliseconds to match the
     * default delay passed beside it.
     */
    private val backoffPolicy: BackoffPolicy = BackoffPolicy.LINEAR
    private val timeUnit: TimeUnit = TimeUnit.MILLISECONDS

    override suspend fun run(workArgs: DeferredWorker.Args) {
        // The accessibility header is refreshed on every tenth run.
        with(deviceCheckPreference) {
            // The check runs before the increment, so stored counts of 0, 10 and 20 trigger a
            // write. The count is then raised by one on every run, whether or not a write
            // happened.
            if (getChallengeAttemptCount() % 10 == 0) {
                accessibilityServiceChecker.accessibilityFlags.let {
                    deviceCheckHeaders[accessibilityServiceChecker.tag] = it
                }
            }
            setChallengeAttemptCount(getChallengeAttemptCount() + 1)
        }
        val workRequest = when (workArgs) {
            is UserVideoViewDeferredWorkArgs -> OneTimeWorkRequestBuilder<UserVideoViewWorker>()
                .setBackoffCriteria(
                    backoffPolicy,
                    DEFAULT_BACKOFF_DELAY_MILLIS,
                    timeUnit
                )
                .setInputData(
                    with(workArgs.viewData) {
                        // show_id stays null unless the vote source is a Challenge. Instants are
                        // stored as epoch milliseconds and durations as whole milliseconds.
                        workDataOf(
                            "media_id" to video.id,
                            "duration" to data.viewPortion,
                            "opened_at" to data.openedAt.toEpochMilliseconds(),
                            "showed_at" to data.showedAt.toEpochMilliseconds(),
                            "view_source" to workArgs.viewSource.toString(),
                            "recommendation_id" to video.recommendationId,
                            "show_id" to (video.voteInfo?.source as? UserVideoEntity.Source.Challenge)?.challengeId,
                            "duration_source_ms" to data.videoDuration.inWholeMilliseconds,
                            "duration_view_ms" to data.viewDuration.inWholeMilliseconds,
                        )
                    }
                ).run {
                    build()
                }

            is VideoViewWorkArgs -> OneTimeWorkRequestBuilder<SystemVideoViewWorker>()
                .setBackoffCriteria(
                    backoffPolicy,
                    DEFAULT_BACKOFF_DELAY_MILLIS,
                    timeUnit
                ).setInputData(
                    with(workArgs) {
                        // System views carry only the frame's views key and timing values. No
                        // media id, source, recommendation id or video length is sent.
                        workDataOf(
                            "view_mixin" to frame.viewsKey,
                            "opened_at" to viewData.openedAt.toEpochMilliseconds(),
                            "showed_at" to viewData.showedAt.toEpochMilliseconds(),
                            "duration_view_ms" to viewData.viewDuration.inWholeMilliseconds,
                        )
                    }
                ).run {
                    build()
                }

            else -> null
        }
        // A null request comes from an argument type not matched above. Such runs still bump the
        // attempt counter but enqueue no work.
        workRequest?.let {
            workManagerProvider.getWorkManager()
                .enqueue(it)
        }
    }
}
