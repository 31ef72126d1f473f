package app.view

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * Gives the startup-tracking threads a readable name ("StartupTracker-1", "StartupTracker-2", ...)
 * so they can be told apart in thread dumps.
 */
class NamedThreadFactory : ThreadFactory {

    override fun newThread(runnable: Runnable): Thread =
        Thread(runnable, "StartupTracker-${counter.incrementAndGet()}")

    private companion object {
        val counter = AtomicInteger()
    }
}
