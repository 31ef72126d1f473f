// Stand-in for the editor SDK's loop thread (ly.img.android.pesdk.utils), not served here:
// a thread that runs a loop body against a LoopState; the body sleeps on the state's monitor while
// idle, wakeUp() wakes it (starting the thread on first use) and stopLoop() ends the loop.
package ly.img.android.pesdk.utils

open class LoopThread(private val block: ((LoopState) -> Unit)?, name: String) : Thread(name) {

    /** The state the loop polls: whether to keep running, whether it is idle, and the monitor to sleep on. */
    @JvmField
    val loopState = LoopState()

    private val startLock = Any()

    override fun run() {
        runLoop(loopState)
    }

    /** The loop body; runs once on this thread and returns when the loop ends. */
    open fun runLoop(loop: LoopState) {
        block?.invoke(loop)
    }

    /** Wakes the loop; starts the thread if it has not run yet and the loop is still wanted. */
    open fun wakeUp() {
        synchronized(startLock) {
            if (state == Thread.State.NEW && loopState.isRunning) {
                start()
            }
        }
        synchronized(loopState.monitor) {
            loopState.isIdle = false
            (loopState.monitor as Object).notifyAll()
        }
    }

    /** Ends the loop: it leaves after its current pass. */
    fun stopLoop() {
        loopState.isRunning = false
        wakeUp()
    }

    /** A thread no longer referenced stops its loop. */
    protected open fun finalize() {
        loopState.isRunning = false
    }
}
