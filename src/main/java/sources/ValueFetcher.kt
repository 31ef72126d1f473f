package sources

/**
 * The email and its hash are passed through; the result type is left open to implementors.
 */
interface ValueFetcher {
    suspend fun fetch(
        email: String,
        hash: String,
    ): Any?
}
