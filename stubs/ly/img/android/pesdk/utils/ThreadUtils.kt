// Stand-in for the editor SDK's ThreadUtils (ly.img.android.pesdk.utils), not served here: runs a
// task on the main looper or on one background worker thread.
package ly.img.android.pesdk.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

class ThreadUtils {
    /** A task handed to [runOnMainThread] or [runOnBackgroundThread]; subclasses put their work in run(). */
    abstract class ProgressTask : Runnable {
        /** Runs this task on the main thread (at once when called there). */
        operator fun invoke() = runOnMainThread(this)
    }

    /** A named task for the background worker; [invoke] queues it there. [group] tells related tasks apart in logs. */
    abstract class WorkerTask @JvmOverloads constructor(val name: String, val group: Int = 0) : Runnable {
        operator fun invoke() = runOnBackgroundThread(this)

        override fun toString(): String = "WorkerTask(" + name + ", group " + group + ")"
    }

    /** A background task named after what it works on (e.g. the layer whose texture it renders). */
    abstract class NamedThreadTask(name: String) : WorkerTask(name)

    /**
     * Hands a result from one thread to a waiting one: [signal] is the signal the waiter sleeps on,
     * [result] the result; reset() resets both before a new hand-over.
     */
    class ResultHandOver<T> {
        class Signal {
            @JvmField
            val lock = Any()

            @Volatile
            @JvmField
            var done = false
        }

        @JvmField
        var signal = Signal()

        @JvmField
        var result: T? = null

        fun reset() {
            signal = Signal()
            result = null
        }

        /** Stores [result] and wakes the waiter. */
        fun set(result: T?) {
            val signal = this.signal
            synchronized(signal.lock) {
                this.result = result
                signal.done = true
                (signal.lock as Object).notifyAll()
            }
        }
    }

    companion object {
        /** True when called on the main (UI) thread. */
        @JvmStatic
        fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

        /** True when read on the main (UI) thread. */
        @JvmStatic
        val thisIsUiThread: Boolean
            get() = isMainThread()

        private var glThread: app.gl.GLThread? = null

        /** The editor's shared GL thread, or null when none runs (or it has ended). */
        @JvmStatic
        fun getGlThread(): app.gl.GLThread? = glThread?.takeIf { it.isAlive || it.state == Thread.State.NEW }

        /** The editor's shared GL thread, made when none runs; it starts with its first queued task. */
        @JvmStatic
        fun requireGlThread(): app.gl.GLThread = synchronized(this) {
            getGlThread() ?: app.gl.GLThread().also { glThread = it }
        }

        private var glRenderUsers = 0

        /** Marks one more editor as using the shared GL thread (made when none runs). */
        @JvmStatic
        fun acquireGlRender() {
            synchronized(this) {
                glRenderUsers++
                requireGlThread()
            }
        }

        /** Marks an editor as done with the GL thread; after the last one the thread ends its loop. */
        @JvmStatic
        fun saveReleaseGlRender() {
            synchronized(this) {
                if (glRenderUsers > 0) glRenderUsers--
                if (glRenderUsers == 0) {
                    glThread?.stopLoop()
                    glThread = null
                }
            }
        }

        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
        private val worker = Executors.newSingleThreadExecutor { Thread(it, "editor-worker").apply { isDaemon = true } }

        /** Runs at once when called on the main thread, else posts to the main looper. */
        @JvmStatic
        fun runOnMainThread(task: Runnable) {
            if (Looper.myLooper() == Looper.getMainLooper()) task.run() else mainHandler.post(task)
        }

        /** Queues [task] on the main looper, also when called there (it runs after the current work). */
        @JvmStatic
        fun postToMainThread(task: Runnable) {
            mainHandler.post(task)
        }

        /** Runs [task] on the main thread once its message queue has nothing left to do. */
        @JvmStatic
        fun runOnIdle(task: Runnable) {
            Looper.getMainLooper().queue.addIdleHandler { task.run(); false }
        }

        @JvmStatic
        fun runOnBackgroundThread(task: Runnable) {
            worker.execute(task)
        }
    }
}
