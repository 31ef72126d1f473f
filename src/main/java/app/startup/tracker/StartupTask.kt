package app.startup.tracker

import android.content.Context
import android.content.SharedPreferences
import androidx.camera.core.impl.DeferrableSurface
import androidx.camera.video.internal.encoder.EncoderImpl
import app.concurrent.FutureCallbacks
import app.worker2.FlipWorldListener
import com.appsflyer.internal.AFd1iSDK
import java.util.Timer

/**
 * Runs one of several unrelated jobs chosen by kind; target must match the type that kind casts
 * to.
 */
class StartupTask(val kind: Int, val target: Any?) : Runnable {
    override fun run() {
        when (this.kind) {
            0 -> {
                val tracker = this.target as AppLaunchTracker
                val mContext = tracker.context as Context
                val sharedPreferences: SharedPreferences =
                    mContext.getSharedPreferences("appUpgradeInfoPref", 0)
                // The timestamp is written one second later on a timer thread, so a quick pause
                // and resume still records the pause.
                Timer().schedule(LastActivityTimer(sharedPreferences), 1000L)
            }
            1 -> {
                (this.target as DeferrableSurface).b()
            }
            2 -> {
                val encoder = this.target as EncoderImpl
                FutureCallbacks.dispatch(
                    encoder.a(),
                    FlipWorldListener(encoder),
                    encoder.h)
            }
            else -> {
                // Any kind above 2 expects an AFd1iSDK target.
                AFd1iSDK.b(this.target as AFd1iSDK)
            }
        }
    }
}
