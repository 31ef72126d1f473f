package app.storage.api

/**
 * Implementations do their work inside a coroutine instead of blocking a thread.
 */
interface SuspendExecutor {

    /**
     * Runs command as suspend function. Call this method in coroutines only.
     */
    suspend fun execute()

}
