package jobs

import kotlinx.coroutines.Job

/**
 * Holders of a running coroutine job, so a new run can cancel the one before it.
 */
interface JobStore {
    var handle: Job?

    /** Holds the job of the timer currently counting down. */
    class CoroutineJob(override var handle: Job? = null) : JobStore
}
