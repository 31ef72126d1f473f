/*
 * Runs one timed sequence per call on the given scope: it reports Started, emits a Resend with the
 * remaining time on each timer tick, then waits durationMs and reports Finished. Keeping the job
 * in timerJob lets each new run cancel the one still in progress.
 */
package timer

import jobs.JobStore.CoroutineJob
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DurationTimerManager(
    private val timer: CoroutineTimer,
    private val timerJob: CoroutineJob,
    private val scope: CoroutineScope,
) {
    fun run(durationMs: Long, repeatDuration: Duration, onEvent: (DurationEvent) -> Unit) {
        timerJob.handle?.cancel()
        timerJob.handle = scope.launch {
            onEvent(DurationEvent.Started)
            coroutineScope {
                // The tick count is repeatDuration in whole seconds, so 3 seconds gives ticks 0, 1
                // and 2, reporting 3s, 2s and 1s left.
                timer.start(repeatDuration, action = { iteration ->
                    onEvent(DurationEvent.Resend(durationLeft = repeatDuration - iteration.seconds))
                })
            }
            delay(durationMs)
            onEvent(DurationEvent.Finished)
        }
    }

    sealed interface DurationEvent {
        data class Resend(val durationLeft: Duration) : DurationEvent
        object Started : DurationEvent
        object Finished : DurationEvent
    }
}
