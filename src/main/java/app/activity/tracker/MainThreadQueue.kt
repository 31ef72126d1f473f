/*
 * Shared list of deferred tasks plus a handler bound to the main looper.
 */
package app.activity.tracker

import android.os.Handler
import android.os.Looper

object MainThreadQueue {
    @JvmField
    val pendingTasks = ArrayList<() -> Unit>()

    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())
}
