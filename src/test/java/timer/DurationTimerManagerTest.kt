/*
 * Runs a real DurationTimerManager on Dispatchers.Default and records every event its callback
 * reports. The test thread polls until the expected number of Finished events has arrived. In the
 * second test, a new run is started on the same manager while the first is still going.
 */
package timer

import java.util.concurrent.CopyOnWriteArrayList
import jobs.JobStore
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import timer.DurationTimerManager.DurationEvent

/**
 * The resend countdown of the code screens: started, one tick a second counting down, finished;
 * a new run replaces the one before it.
 */
class DurationTimerManagerTest {

    /**
     * Callbacks arrive on Dispatchers.Default threads while the test thread reads the list. A
     * copy-on-write list keeps those reads consistent.
     */
    private val events = CopyOnWriteArrayList<DurationEvent>()
    private val manager = DurationTimerManager(
        CoroutineTimer(),
        JobStore.CoroutineJob(),
        CoroutineScope(SupervisorJob() + Dispatchers.Default),
    )

    /**
     * Polls every 20 ms and fails with a timeout after 10 s if too few Finished events arrive.
     */
    private fun awaitFinished(count: Int) = runBlocking {
        withTimeout(10_000) {
            while (events.count { it == DurationEvent.Finished } < count) delay(20)
        }
    }

    @Test
    fun countsDownEverySecondThenFinishes() {
        manager.run(50, 2.seconds) { events.add(it) }
        awaitFinished(1)
        // With 2 seconds the ticks report 2 s and then 1 s, and no tick for zero comes before
        // Finished.
        assertEquals(
            listOf(
                DurationEvent.Started,
                DurationEvent.Resend(2.seconds),
                DurationEvent.Resend(1.seconds),
                DurationEvent.Finished,
            ),
            events.toList(),
        )
    }

    @Test
    fun aNewRunCancelsTheRunningOne() {
        manager.run(60_000, 1.seconds) { events.add(it) }
        // Waits until the long run has really started, so the second run replaces a running one.
        runBlocking { withTimeout(5_000) { while (DurationEvent.Started !in events) delay(10) } }
        manager.run(50, 1.seconds) { events.add(it) }
        awaitFinished(1)
        // Gives a first run that was not cancelled time to report its own Finished before the
        // counts are checked.
        runBlocking { delay(300) }
        assertEquals(1, events.count { it == DurationEvent.Finished })
        assertEquals(2, events.count { it == DurationEvent.Started })
    }
}
