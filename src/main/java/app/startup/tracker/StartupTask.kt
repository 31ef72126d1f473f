package app.startup.tracker

import android.content.Context
import android.content.SharedPreferences
import java.util.Timer
import java.util.TimerTask

/**
 * Runs the job chosen by kind; target must match the type that kind casts to. Kind 0 records the
 * pause of the last activity. (The camera-surface, encoder and attribution-SDK jobs that shared
 * this class belong to library internals no code of the app starts; they are not built.)
 */
class StartupTask(val kind: Int, val target: Any?) : Runnable {
    override fun run() {
        val tracker = this.target as AppLaunchTracker
        val mContext = tracker.context as Context
        val sharedPreferences: SharedPreferences =
            mContext.getSharedPreferences("appUpgradeInfoPref", 0)
        // The timestamp is written one second later on a timer thread, so a quick pause
        // and resume still records the pause.
        val timer = Timer()
        val task = LastActivityTimer(sharedPreferences)
        timer.schedule(object : TimerTask() {
            override fun run() {
                try {
                    task.run()
                } finally {
                    timer.cancel()
                }
            }
        }, 1000L)
    }
}
