package app.social

/**
 * A single suspending check with an untyped result.
 */
fun interface SessionChecker {
    suspend fun check(): Any?
}
