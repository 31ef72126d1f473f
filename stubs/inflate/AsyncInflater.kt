// Stand-in for the editor SDK's AsyncInflater (package inflate), which the tree does not hold; written from
// AbstractToolPanel.ToolView, which queues its panel layout on the inflater's thread.
package inflate

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Pools
import java.util.concurrent.ArrayBlockingQueue

/**
 * Inflates layouts on one background thread. A request names the layout ([InflateRequest.resId]),
 * the parent whose layout params the view takes, and the view group ([InflateRequest.callback])
 * the inflated view is added to, on the main thread. A layout that fails to inflate off the main
 * thread is inflated on the main thread instead.
 */
class AsyncInflater(context: Context) {
    /** Inflater of the context the requests are made in. */
    val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    val inflateThread: InflateThread = InflateThread.instance

    class InflateRequest {
        var inflater: AsyncInflater? = null
        var resId: Int = 0
        var parent: ViewGroup? = null
        var callback: ViewGroup? = null
        var view: View? = null
    }

    class InflateThread private constructor() : Thread("AsyncInflater") {
        /**
         * The panels post their setup right after queueing their layout and expect its views then, so a request
         * put on the main thread is inflated and delivered at once.
         */
        val queue = object : ArrayBlockingQueue<InflateRequest>(10) {
            override fun put(request: InflateRequest) = if (Looper.myLooper() == Looper.getMainLooper()) deliver(request) else super.put(request)
        }
        val requestPool = Pools.SynchronizedPool<InflateRequest>(10)
        private val mainHandler = Handler(Looper.getMainLooper())

        override fun run() {
            while (true) {
                val request = try {
                    queue.take()
                } catch (e: InterruptedException) {
                    return
                }
                request.view = try {
                    request.inflater?.layoutInflater?.inflate(request.resId, request.parent, false)
                } catch (e: RuntimeException) {
                    null
                }
                mainHandler.post { deliver(request) }
            }
        }

        private fun deliver(request: InflateRequest) {
            val view = request.view ?: request.inflater?.layoutInflater?.inflate(request.resId, request.parent, false)
            if (view != null) request.callback?.addView(view)
            request.inflater = null
            request.parent = null
            request.callback = null
            request.view = null
            request.resId = 0
            requestPool.release(request)
        }

        companion object {
            /** The one inflater thread, started on first use. */
            val instance: InflateThread by lazy { InflateThread().also { it.isDaemon = true; it.start() } }
        }
    }
}
