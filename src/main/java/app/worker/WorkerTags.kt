package app.worker

import work.Logger2

/**
 * Holds the log tag for the constraint tracking worker.
 */
object WorkerTags {
    @JvmField
    val TAG: String = Logger2.tagWithPrefix("ConstraintTrkngWrkr")
}
