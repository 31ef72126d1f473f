package app.activity.tracker

/**
 * Posted by ActivityTracker once the main thread is done with the current message: runs every
 * task queued until now and empties the queue, so the next record posts a new drain.
 */
class PendingTasksRunnable : Runnable {
    override fun run() {
        val tasks = ArrayList(MainThreadQueue.pendingTasks)
        MainThreadQueue.pendingTasks.clear()
        tasks.forEach { it.invoke() }
    }
}
