/*
 * Contract for wiping stored user sessions; LogOutUseCase calls it first.
 */
package app.logout2

interface UserSessionRepository {
    suspend fun clearSessions()
}
