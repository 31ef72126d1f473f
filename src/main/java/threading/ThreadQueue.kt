package threading

import android.os.Handler
import android.os.Looper

/**
 * Work queued on the main (UI) thread.
 */
object ThreadQueue {
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Runs [block] on the main thread after the work queued there now, which includes a pending
     * layout pass: views built in the same step are laid out when it runs.
     */
    @JvmStatic
    fun runAfterLayout(block: () -> Unit) {
        mainHandler.post(block)
    }
}
