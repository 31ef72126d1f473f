package app.random

import randomness.RandomProvider

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * A provider whose random source is the calling thread's ThreadLocalRandom rather than a shared
 * Random instance.
 */
class ThreadLocalRandomSource() : RandomProvider(0) {
    // Behaves like the no-argument constructor; the value is ignored.
    constructor(ignored: Int) : this()

    /**
     * Returns the current thread's generator, so callers should fetch it on each use and not hand
     * it to other threads.
     */
    override fun getRandom(): Random = ThreadLocalRandom.current()
}
