/*
 * Decodes a redirect URL string from the redirect_url key, which is required.
 */
package us.calrivo.auth.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SocialAuthRedirectUrlResponse(
    @SerialName("redirect_url") val redirectUrl: String,
)
