/*
 * Supplies the current instant from the system clock to InstantProvider consumers.
 */
package app.data2

import app.repository.api.InstantProvider
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

class SystemTimeService : InstantProvider {
    override fun get(): Instant {
        return Clock.System.now()
    }
}
