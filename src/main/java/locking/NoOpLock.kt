/*
 * Lock whose lock and unlock calls do nothing, giving no mutual exclusion.
 */
package locking

object NoOpLock : SimpleLock {
    override fun lock() {
    }

    override fun unlock() {
    }
}
