package timer

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlinx.coroutines.channels.ticker

class CoroutineTimer : TimedLoop {
    override suspend fun start(
        duration: Duration,
        action: suspend (Int) -> Unit,
        period: Duration,
        initialDelay: Duration,
    ) {
        // The ticker is cancelled once the loop ends or the caller is cancelled.
        val invokeTick = ticker(period.inWholeMilliseconds, initialDelay.inWholeMilliseconds)
        // Whole seconds only: 2.9 seconds gives 2 ticks, and under one second gives none.
        val ticksAmount = duration.toInt(DurationUnit.SECONDS)
        // Waits for the next tick before each action call.
        try {
            repeat(ticksAmount) { tick ->
                invokeTick.receive()
                action(tick)
            }
        } finally {
            invokeTick.cancel()
        }
    }
}
