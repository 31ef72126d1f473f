/*
 * Wraps a semaphore that, by default, admits one coroutine at a time.
 */
package app.network2

import kotlinx.coroutines.sync.Semaphore

class SessionGate(val sessionSemaphore: Semaphore = Semaphore(1))
