/*
 * Runs one of four unrelated actions chosen by kind, casting target and payload to the types that
 * action needs, so a wrong pairing fails with ClassCastException when run. Kind 0 applies thread
 * settings and then runs a nested task. Kind 1 registers a launch tracker and records start
 * timings. Kind 2 persists a replay id, and any other kind takes a CPU reading.
 */
package app.ui.text

import android.os.Process
import android.os.StrictMode
import android.os.SystemClock
import android.util.Log
import app.di8.LambdaDispatcher
import app.startup.IgnoredTimingsAction
import app.startup.StartupMetrics
import app.startup.tracker.AppLaunchTracker
import com.google.firebase.perf.session.gauges.CpuGaugeCollector
import com.google.firebase.perf.util.Timer
import com.google.firebase.perf.v1.CpuMetricReading
import io.sentry.cache.PersistingScopeObserver
import io.sentry.protocol.SentryId
import us.calrivo.app.CalrivoApp

internal class ActionRunnable(
    val target: Any?,
    val kind: Int,
    val payload: Any?,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val settings = target as ThreadSettings
                // The priority and the optional StrictMode policy are applied to the current
                // thread before payload runs, so the nested task executes under them.
                Process.setThreadPriority(settings.priority)
                val policy = settings.policy
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }
                (payload as Runnable).run()
            }

            1 -> {
                val app = target as CalrivoApp
                val responseCallback = payload as LambdaDispatcher
                app.registerActivityLifecycleCallbacks(
                    AppLaunchTracker(app, IgnoredTimingsAction, responseCallback),
                )
                StartupMetrics.appOnCreateTime = SystemClock.uptimeMillis()
                StartupMetrics.processForkTime = Process.getStartUptimeMillis()
                val currentTimeMillis: Long =
                    StartupMetrics.contentProviderTime - StartupMetrics.processForkTime
                Log.d("<<<<Diff", currentTimeMillis.toString() + "is ")
                val fork = StartupMetrics.contentProviderTime - StartupMetrics.processForkTime
                // A gap over 30 seconds is not treated as a cold start from the fork.
                if (fork > 30000) {
                    // For example, contentProviderTime 45000 and fork time 10000 give 35000, which
                    // is above the limit, so the fork time becomes 45000 and the measured gap
                    // drops to 0.
                    StartupMetrics.processForkTime = StartupMetrics.contentProviderTime
                }
            }

            2 -> {
                val cache = target as PersistingScopeObserver
                val content = payload as SentryId
                // Stores the replay id under replay.json (PersistingScopeObserver.REPLAY_FILENAME).
                cache.setReplayId(content)
            }

            else -> {
                val collector = target as CpuGaugeCollector
                val timer = payload as Timer
                val trace: CpuMetricReading? = collector.collectReading(timer)
                // A null reading is skipped, so readings grows only when collection succeeds.
                if (trace != null) {
                    collector.readings.add(trace)
                }
            }
        }
    }
}
