// Stand-in for the editor SDK's short-named loop thread (ly.img.android.pesdk.utils), not served here:
// a thread that runs a loop body against a LoopState; the body sleeps on the state's monitor while
// idle, g() wakes it (starting the thread on first use) and i() ends the loop.
package ly.img.android.pesdk.utils

open class K_2(private val block: ((LoopState) -> Unit)?, name: String) : Thread(name) {

    /** The state the loop polls: a = keep running, b = idle, c = monitor to sleep on. */
    @JvmField
    val e = LoopState()

    private val startLock = Any()

    override fun run() {
        h(e)
    }

    /** The loop body; runs once on this thread and returns when the loop ends. */
    open fun h(loop: LoopState) {
        block?.invoke(loop)
    }

    /** Wakes the loop; starts the thread if it has not run yet and the loop is still wanted. */
    open fun g() {
        synchronized(startLock) {
            if (state == Thread.State.NEW && e.a) {
                start()
            }
        }
        synchronized(e.c) {
            e.b = false
            (e.c as Object).notifyAll()
        }
    }

    /** Ends the loop: it leaves after its current pass. */
    fun i() {
        e.a = false
        g()
    }

    /** A thread no longer referenced stops its loop. */
    protected open fun finalize() {
        e.a = false
    }
}
