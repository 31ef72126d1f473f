package app.profile.remote

/**
 * Adds an email to a user's profile: [fetchUser] asks for a code to be sent to the address,
 * [fetchUserWithToken] confirms the address with that code. Failures are thrown.
 */
interface ProfileRemoteSource {
    suspend fun fetchUser(userId: String, email: String)
    suspend fun fetchUserWithToken(userId: String, code: String, email: String)
}
