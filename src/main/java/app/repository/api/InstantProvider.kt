package app.repository.api

import kotlinx.datetime.Instant

/** Entity that provides an [Instant]. */
interface InstantProvider {

    /**
     * Gets the instant value.
     */
    fun get(): Instant
}
