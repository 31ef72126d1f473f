package app.contract

/**
 * Runs the implementer's one job; suspends until it is done.
 */
interface Listener {
    suspend fun handle()
}
