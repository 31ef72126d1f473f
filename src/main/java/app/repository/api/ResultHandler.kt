package app.repository.api

/**
 * Answers a yes/no check; suspends while the answer is worked out.
 */
interface ResultHandler {

    suspend fun handle(): Boolean
}
