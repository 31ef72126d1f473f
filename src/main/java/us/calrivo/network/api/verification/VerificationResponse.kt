/*
 * Decodes a verification result: access and refresh tokens, a user id, whether the user is new,
 * and a nullable flag for required 2FA.
 */
package us.calrivo.network.api.verification

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class VerificationResponse(
    @SerialName("access_token")
    val accessToken: String,

    @SerialName("refresh_token")
    val refreshToken: String,

    @SerialName("user_id")
    val userId: String,

    @SerialName("is_new")
    val isNew: Boolean,

    @SerialName("required_2fa")
    val is2FARequired: Boolean?,
)
