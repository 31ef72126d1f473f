/*
 * Holds a session's access and refresh tokens; userId may be null.
 */
package app.session2

data class Session(
    val accessToken: String,
    val refreshToken: String,
    val userId: String?,
)
