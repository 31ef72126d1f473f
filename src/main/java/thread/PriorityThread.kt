package thread

/**
 * A worker thread that can be switched between normal and low priority while it runs; long tasks
 * on it (an export) may check [lowPriority] to work in larger, less frequent steps.
 */
open class PriorityThread(runnable: Runnable?, name: String) : Thread(runnable, name) {

    /** True while the thread runs at background priority. */
    @Volatile
    var lowPriority: Boolean = false
        set(value) {
            field = value
            priority = if (value) MIN_PRIORITY else NORM_PRIORITY
        }
}
