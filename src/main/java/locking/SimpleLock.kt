/*
 * Two-method lock contract implemented by NoOpLock and ReentrantLockWrapper.
 */
package locking

abstract interface SimpleLock {
    abstract fun lock()

    abstract fun unlock()
}
