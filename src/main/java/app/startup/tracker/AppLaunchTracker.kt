/*
 * Collects app launch timing from activity lifecycle callbacks. Create, start and resume events
 * are recorded in ActivityTracker, and the first activity created fills StartupMetrics with its
 * time, name, referrer and intent. The first draw of an activity's decor view closes the
 * cold-start window and, when every timestamp is present, passes the timings to
 * firstDrawColdStartUpCallback. Resume and pause hand follow-up work to a short-lived background
 * thread. The three Boolean fields make each one-time capture happen once per tracker instance.
 */
package app.startup.tracker

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.SystemClock
import app.activity.tracker.ActivityTracker
import app.di8.LambdaDispatcher
import app.launch.ActivityResumeTask
import app.startup.IgnoredTimingsAction
import app.startup.StartupMetrics
import app.view.NamedThreadFactory
import app.view.OnceDrawListener.DrawListenerUtil.onceDrawn
import us.calrivo.app.CalrivoApp
import java.util.concurrent.Executors

class AppLaunchTracker(val context: CalrivoApp, val firstDrawColdStartUpCallback: IgnoredTimingsAction, val appLaunchCallback: LambdaDispatcher) : Application.ActivityLifecycleCallbacks {
    /**
     * Set on the first resume, so later resumes keep the first value in
     * StartupMetrics.firstDrawTime.
     */
    var resumeRecorded = false
    var firstDrawDone = false
    var launchRecorded = false

    /**
     * Pre-callbacks are delivered only on API 29 and later. The matching post-callback calls the
     * same recorder, so both paths reach ActivityTracker.
     */
    override fun onActivityPreCreated(activity: Activity, bundle: Bundle?) {
        ActivityTracker.recordCreate(activity, bundle)
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        ActivityTracker.recordCreate(activity, bundle)

        if (!launchRecorded) {
            launchRecorded = true
            StartupMetrics.firstActivityCreateTime = SystemClock.uptimeMillis()
            StartupMetrics.startupLabel = activity.localClassName
            // String concatenation turns a null referrer into the text null instead of failing.
            StartupMetrics.startupSource = "" + activity.referrer
            StartupMetrics.launchIntent = activity.intent
        }

        if (!firstDrawDone) {
            val window = activity.window
            if (window != null) {
                val decorView = window.decorView
                if (decorView != null) {
                    decorView.onceDrawn {
                        // Checked again inside the listener because every activity created before
                        // the first draw registers its own listener, and only the first to draw
                        // records. For example, fork at 2000 and draw at 5500 give 3500, which is
                        // under 30000, so the timings are reported.
                        if (!this@AppLaunchTracker.firstDrawDone) {
                            this@AppLaunchTracker.firstDrawDone = true
                            val uptimeMillis = SystemClock.uptimeMillis()
                            val startupMetrics = StartupMetrics
                            startupMetrics.appOnCreateEndTime = uptimeMillis
                            val processForkTime = startupMetrics.processForkTime
                            // Only report when every timestamp is known and the launch took under 30 seconds
                            if (processForkTime != 0L &&
                                startupMetrics.contentProviderTime != 0L &&
                                startupMetrics.appStartTime != 0L &&
                                startupMetrics.appOnCreateTime != 0L &&
                                startupMetrics.appOnCreateEndTime != 0L &&
                                StartupMetrics.appOnCreateEndTime - processForkTime < 30000L
                            ) {
                                val coldStartTimings = StartupMetrics.ColdStartTimings()
                                this@AppLaunchTracker.firstDrawColdStartUpCallback.invoke(coldStartTimings)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onActivityPreStarted(activity: Activity) {
        ActivityTracker.recordStart(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        ActivityTracker.recordStart(activity)
    }

    override fun onActivityPreResumed(activity: Activity) {
        app.activity.tracker.ActivityTracker.recordStop(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        val activityName = ActivityTracker.recordStop(activity)
        if (!resumeRecorded) {
            resumeRecorded = true
            StartupMetrics.firstDrawTime = SystemClock.uptimeMillis()
        }
        // Each resume gets its own single-thread executor. Shutdown lets the queued task run and
        // then lets the thread end, so nothing is kept between resumes.
        val executor = Executors.newSingleThreadExecutor(NamedThreadFactory())
        executor.execute(ActivityResumeTask(activity, activityName, this, 1))
        executor.shutdown()
    }

    override fun onActivityPaused(activity: Activity) {
        val stoppedRecords = ActivityTracker.stoppedRecords
        // Records are keyed by the activity's identity hash in hex, so two instances of the same
        // activity class keep separate entries.
        val key = Integer.toHexString(System.identityHashCode(activity))
        stoppedRecords.remove(key)
        val executor = Executors.newSingleThreadExecutor(NamedThreadFactory())
        // Kind 0 schedules the last-activity time to be written one second later.
        executor.execute(StartupTask(0, this))
        executor.shutdown()
    }

    override fun onActivityStopped(activity: Activity) {
        val stoppedRecords = ActivityTracker.stateRecords
        val key = Integer.toHexString(System.identityHashCode(activity))
        stoppedRecords.remove(key)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        val createdRecords = ActivityTracker.createdRecords
        val key = Integer.toHexString(System.identityHashCode(activity))
        createdRecords.remove(key)
    }
}
