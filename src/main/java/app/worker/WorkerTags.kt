/*
 * Shared log tag prefixed by WorkManager's Logger, exposed as a static field.
 */
package app.worker

import androidx.work.Logger

object WorkerTags {
    @JvmField
    val TAG: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")
}
