package sources

/**
 * Both language codes are passed through; the result type is left open to implementors.
 */
interface ValueFetcher {
    suspend fun fetch(
        langOuter: String,
        langInner: String,
    ): Any?
}
