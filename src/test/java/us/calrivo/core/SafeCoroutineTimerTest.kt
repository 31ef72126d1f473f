/*
 * Checks SafeCoroutineTimer against a hand-made lifecycle owner: each test starts a timer, pumps
 * the main looper in real time, and records the ticks and finish calls it gets. The owner starts
 * RESUMED, and the second test lowers it to CREATED partway through the run.
 */
package us.calrivo.core

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The screen timer ticks once a second from zero, finishes right after the last whole second, and
 * stops for good when the screen stops.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SafeCoroutineTimerTest {

    private class Owner : LifecycleOwner {
        val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        override val lifecycle: Lifecycle get() = registry
    }

    /**
     * A wall-clock loop that drains the main looper's due tasks every 10 ms until millis pass or
     * until returns true, so the timer's real delays can elapse.
     */
    private fun runMainLooperFor(millis: Long, until: () -> Boolean = { false }) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end && !until()) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun ticksEverySecondFromZeroAndFinishesAfterTheLastWholeSecond() {
        val ticks = mutableListOf<Duration>()
        var finished = 0
        SafeCoroutineTimer().start(Owner(), 2500.milliseconds, { ticks += it }, { finished++ })

        // For 2500 ms the whole seconds are 0, 1 and 2, and the extra 1.2 s after finishing shows
        // that no further tick or second finish follows.
        runMainLooperFor(6_000) { finished > 0 }
        runMainLooperFor(1_200)
        assertEquals(listOf(0.seconds, 1.seconds, 2.seconds), ticks)
        assertEquals(1, finished)
    }

    @Test
    fun stoppingTheScreenEndsTheTimerWithoutFinishing() {
        val owner = Owner()
        val ticks = mutableListOf<Duration>()
        var finished = 0
        SafeCoroutineTimer().start(owner, 3.seconds, { ticks += it }, { finished++ })

        runMainLooperFor(3_000) { ticks.size >= 2 }
        // Dropping to CREATED stops the screen, and the following 3 s must bring no tick past 1 s
        // and no finish.
        owner.registry.currentState = Lifecycle.State.CREATED
        runMainLooperFor(3_000)
        assertEquals(listOf(0.seconds, 1.seconds), ticks)
        assertEquals(0, finished)
    }
}
