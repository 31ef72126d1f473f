package app.social

import app.auth.entity.ScryptParams

/**
 * Fetches the scrypt parameters of a new auth challenge.
 */
fun interface SessionChecker {
    suspend fun get(): ScryptParams
}
