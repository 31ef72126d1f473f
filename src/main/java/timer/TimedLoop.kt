/*
 * Contract for a suspending loop that passes each tick index to action, by default every second.
 */
package timer

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

interface TimedLoop {
    suspend fun start(
        duration: Duration,
        action: suspend (Int) -> Unit,
        period: Duration = 1.seconds,
        initialDelay: Duration = Duration.ZERO,
    )
}
