// Stand-in for the editor SDK's ThreadUtils (ly.img.android.pesdk.utils), not served here: runs a
// task on the main looper or on one background worker thread.
package ly.img.android.pesdk.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

class ThreadUtils {
    companion object {
        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
        private val worker = Executors.newSingleThreadExecutor { Thread(it, "editor-worker").apply { isDaemon = true } }

        /** Runs at once when called on the main thread, else posts to the main looper. */
        @JvmStatic
        fun runOnMainThread(task: Runnable) {
            if (Looper.myLooper() == Looper.getMainLooper()) task.run() else mainHandler.post(task)
        }

        @JvmStatic
        fun runOnBackgroundThread(task: Runnable) {
            worker.execute(task)
        }
    }
}
