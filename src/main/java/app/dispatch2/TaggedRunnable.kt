/*
 * Runs one deferred action chosen by tag, casting payload to the type each branch needs. Branches
 * call into camera or video-feed code or invoke a Function0. Tag 2 saves a set of strings to
 * shared preferences as one joined value, and any other tag passes the e of a
 * ProcessingCaptureSession to k_2.a.
 */
package app.dispatch2

import androidx.camera.camera2.internal.Camera2CameraImpl
import androidx.camera.camera2.internal.ProcessingCaptureSession
import app.callbacks.DeferredVideoFeedAction
import kotlin.jvm.functions.Function0

/** Runs one of several deferred actions on [payload], chosen by [tag]. */
class TaggedRunnable(
    @JvmField val tag: Int,
    @JvmField val payload: Any?,
) : Runnable {
    override fun run() {
        when (tag) {
            0 -> (payload as Camera2CameraImpl.c_2).a()
            1 -> (payload as DeferredVideoFeedAction).invoke()
            2 -> {
                val h = payload as com.google.firebase.messaging.C_2
                // Locking h.d, the collection being iterated, keeps its entries from changing
                // while they are joined; for entries x and y with separator "," the stored value
                // is "x,y,".
                synchronized(h.d) {
                    h.a
                        .edit()
                        .putString(h.b, buildString {
                            // Every entry is followed by the separator, the last one included.
                            for (s in h.d) {
                                append(s)
                                append(h.c)
                            }
                        })
                        .commit()
                }
            }
            // Whatever the function returns is discarded.
            3 -> (payload as Function0<*>).invoke()
            else -> androidx.camera.core.impl.k_2.a((payload as ProcessingCaptureSession).e)
        }
    }
}
