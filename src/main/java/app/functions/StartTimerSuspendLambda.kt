/*
 * Suspend callback that turns elapsed seconds into the time still left and publishes it to the
 * owner as a BannerState.
 */
package app.functions

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class StartTimerSuspendLambda(private val remaining: Duration, private val owner: EmailAddCodeSideEffect) :
    suspend (Int) -> Unit
{
    override suspend fun invoke(seconds: Int)
    {
        val duration = seconds.toDuration(DurationUnit.SECONDS)
        // Kotlin Duration subtraction can go below zero, e.g. 30s remaining minus 45 elapsed gives
        // -15s.
        val subtract = remaining - duration
        this.owner.stateObservable.update(BannerState(subtract))
    }
}
