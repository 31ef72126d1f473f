/*
 * Holds a zero start time, a 1000 ms timeout and at most one pending job.
 */
package app.camera

import kotlinx.coroutines.Job
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

class CaptureTimer {
    val startTime: Duration = Duration.ZERO
    var pendingJob: Job? = null
    val timeoutMillis: Duration = 1000.milliseconds
}
