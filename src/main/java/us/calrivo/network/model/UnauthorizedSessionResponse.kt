/*
 * Same three JSON fields as RefreshTokenResponse: access token, refresh token and a user id that
 * may be null.
 */
package us.calrivo.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UnauthorizedSessionResponse(
    @SerialName("access_token")
    val accessToken: String,
    @SerialName("refresh_token")
    val refreshToken: String,
    @SerialName("user_id")
    val userId: String?
)
