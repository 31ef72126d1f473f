package us.calrivo.core

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/** The class for creating safe coroutine timer which is canceled when [viewLifecycleOwner] is stopped. */
class SafeCoroutineTimer {

    private var timerJob: Job? = null
    private val tickInterval = 1000.milliseconds
    private val initialDelay = Duration.ZERO

    /**
     * Create coroutine timer tied to [viewLifecycleOwner].
     *
     * @param duration will define end of the timer.
     * @param tickCallback will be called on every tick with the time passed since the start.
     * @param finishCallback will be called after the last tick.
     */
    fun start(
        viewLifecycleOwner: LifecycleOwner,
        duration: Duration,
        tickCallback: (timePassed: Duration) -> Unit,
        finishCallback: () -> Unit
    ) {
        // Restarting cancels the previous run, so only one timer reports ticks.
        timerJob?.cancel()
        timerJob = viewLifecycleOwner.lifecycleScope.launch {
            // One tick per whole interval plus one at zero, remainder dropped: 3500 ms gives 3 + 1
            // = 4 ticks, reporting 0 s to 3 s.
            val ticks = (duration.inWholeMilliseconds / tickInterval.inWholeMilliseconds).toInt() + 1
            val ticker = ticker(
                tickInterval.inWholeMilliseconds,
                initialDelay.inWholeMilliseconds
            )
            try {
                repeat(ticks) { iteration ->
                    // Wait for the next tick before reporting it.
                    ticker.receive()
                    tickCallback.invoke(tickInterval * iteration)
                    // Finish runs only right after the last tick, so a stop before that skips it.
                    if (iteration == ticks - 1) finishCallback.invoke()
                }
            } finally {
                ticker.cancel()
            }
        }
        viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {

            override fun onStop(owner: LifecycleOwner) {
                super.onStop(owner)
                // Clearing the job means a later start begins a fresh count.
                timerJob?.cancel()
                timerJob = null
            }
        })
    }
}
