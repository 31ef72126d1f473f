package analytics.events

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

// Runs the initializer under the mutex and caches its result once it is non-null.
class SuspendLazy<T>(private val init: suspend () -> T) {
    private var value: T? = null
    private val mutex = Mutex()

    /**
     * A null result is not cached, so init runs again on the next call.
     */
    suspend fun compute(): T = mutex.withLock {
        var v: T? = value
        if (v != null) {
            return@withLock v
        }
        v = init()
        value = v
        v
    }
}
