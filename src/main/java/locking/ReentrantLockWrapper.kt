package locking

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

// The constructor argument is ignored; every instance gets its own reentrant lock.
open class ReentrantLockWrapper(unused: Int) : SimpleLock {
    /**
     * A ReentrantLock lets the owning thread lock again, but it must unlock as many times.
     */
    @JvmField
    val lock: Lock = ReentrantLock()

    override fun lock() {
        lock.lock()
    }

    final override fun unlock() {
        lock.unlock()
    }
}
