/*
 * Runs one of several unrelated deferred operations, chosen by kind, on target with argument. Each
 * kind casts both to the types it expects, so a mismatched pair throws ClassCastException when
 * run.
 */
package app.worker2

import android.hardware.camera2.TotalCaptureResult
import android.util.LongSparseArray
import androidx.camera.video.internal.encoder.EncoderImpl
import androidx.compose.ui.contentcapture.AndroidContentCaptureManager
import camera.CaptureSessionControl
import com.google.firebase.perf.util.Timer
import common.Assertions
import futures.CallbackFutures
import io.sentry.P1_2
import io.sentry.cache.j_2
import perf.GaugeCollector
import persistence.QueuedExecutor
import tasks.TaskController
import tasks.TaskSession

public class ActionRunnable(private val target: Any, private val kind: Int, private val argument: Any) : Runnable {
    override fun run() {
        when (kind) {
            // Removes the resolver from the encoder's l.
            0 -> {
                (target as EncoderImpl).l.remove(argument as CallbackFutures.Resolver)
            }
            1 -> {
                AndroidContentCaptureManager.a_2.a(target as AndroidContentCaptureManager, argument as LongSparseArray<*>)
            }
            2 -> {
                (target as j_2).j(argument as P1_2, "breadcrumbs.json")
            }
            // The finally makes scheduleNext run even when command throws, so the queue keeps
            // moving after a failed task.
            3 -> {
                val command = target as Runnable
                val session = argument as QueuedExecutor
                try {
                    command.run()
                } finally {
                    session.scheduleNext()
                }
            }
            4 -> {
                val gaugeManager = target as GaugeCollector
                val result = gaugeManager.collectReading(argument as Timer)
                // A null reading is skipped rather than stored.
                if (result != null) {
                    gaugeManager.readings.add(result)
                }
            }
            5 -> {
                Assertions.verify((target as TaskController).resource)
                (argument as TaskSession).close()
            }
            else -> {
                // Any kind outside 0 to 5 lands here.
                val stage = target as CaptureSessionControl.ResultCallback
                val unfinishedChecks = HashSet<CaptureSessionControl.ResultCheck>()
                val checkSet = stage.checks
                // Matching checks are gathered first and removed after the loop, so checkSet is
                // not changed while it is being iterated.
                for (check in checkSet) {
                    if (check.matches(argument as TotalCaptureResult)) {
                        unfinishedChecks.add(check)
                    }
                }
                if (unfinishedChecks.isNotEmpty()) {
                    checkSet.removeAll(unfinishedChecks)
                }
            }
        }
    }
}
