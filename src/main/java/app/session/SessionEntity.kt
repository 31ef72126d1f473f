/*
 * Holds a session's access and refresh tokens; userId may be null.
 */
package app.session

data class SessionEntity(
    val accessToken: String,
    val refreshToken: String,
    val userId: String?
)
