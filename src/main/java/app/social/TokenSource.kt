package app.social

/**
 * The token may be null.
 */
interface TokenSource {
    suspend fun fetchToken(): String?
}
