package app.profile.remote

/**
 * Results are untyped; callers must cast the success value themselves.
 */
interface ProfileRemoteSource {
    suspend fun fetchUser(userId: String, token: String): Result<Any?>
    suspend fun fetchUserWithToken(userId: String, targetToken: String, myToken: String): Result<Any?>
}
