/*
 * Runs one deferred action chosen by tag on two untyped payloads, first and second, cast per
 * branch, so all three constructor arguments must match. Branches time out a pending surface-list
 * future, finish a scheduler job, settle a constraint-tracking worker's result, pass a surface to
 * a recorder, and otherwise end app-start lifecycle tracking.
 */
package app.dispatch2

import android.app.Application
import android.app.job.JobParameters
import android.view.Surface
import androidx.camera.video.Recorder
import androidx.camera.video.VideoEncoderSession
import androidx.work.impl.workers.ConstraintTrackingWorker
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import concurrent.CallbackFutures
import futures.SurfaceListFuture
import io.sentry.android.core.performance.AppStartMetrics
import java.util.concurrent.TimeoutException
import listenable.ResultFuture
import tracking.TrackingLog

/** Runs one of several deferred actions on [first] and [second], chosen by [tag]. */
class ScheduledRunnable(
    @JvmField val first: Any?,
    @JvmField val tag: Int,
    @JvmField val second: Any?,
) : Runnable {
    override fun run() {
        when (tag) {
            0 -> {
                val future = first as SurfaceListFuture
                // Only a still-pending future is failed: the completer gets a TimeoutException and
                // the future is cancelled with interruption; a finished future is left alone.
                if (!future.isDone()) {
                    val e = TimeoutException("Cannot complete surfaceList within 5000")
                    (second as CallbackFutures.Completer).setException(e)
                    future.cancel(true)
                }
            }
            // Passing false to JobService.jobFinished tells the system the job does not need to be
            // rescheduled.
            1 -> (first as JobInfoSchedulerService).jobFinished(second as JobParameters, false)
            2 -> {
                val worker = first as ConstraintTrackingWorker
                val any = second as ResultFuture
                // Under worker.i, the flag s decides the outcome: when set, v.j gets a fresh
                // d_2.a_2.b_2 result; otherwise v.l receives the ResultFuture from second.
                synchronized(worker.i) {
                    if (worker.s) {
                        val logTag = TrackingLog.TAG
                        worker.v.j(androidx.work.d_2.a_2.b_2())
                    } else {
                        worker.v.l(any)
                    }
                }
            }
            3 -> {
                val session = first as VideoEncoderSession
                val surface = second as Surface
                (session.h.recorder as Recorder).A(surface)
            }
            else -> {
                val metrics = first as AppStartMetrics
                val app = second as Application
                // Cleanup of b and v happens only while A is null, but the lifecycle callbacks are
                // unregistered in every case.
                if (metrics.A == null) {
                    metrics.b = false
                    val appLifecycle = metrics.v
                    if (appLifecycle != null && appLifecycle.isRunning) {
                        metrics.v.close()
                        // v is cleared after close, so later code checking v sees null.
                        metrics.v = null
                    }
                }
                app.unregisterActivityLifecycleCallbacks(AppStartMetrics.E)
            }
        }
    }
}
