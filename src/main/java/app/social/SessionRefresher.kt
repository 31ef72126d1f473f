package app.social

/**
 * Returns whether the refresh succeeded.
 */
fun interface SessionRefresher {
    suspend fun refresh(): Boolean
}
