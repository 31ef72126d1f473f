/*
 * Holds the redirect URL returned for social sign-in, decoded from the JSON key redirect_url.
 */
package us.calrivo.network.model.social.auth

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SocialAuthRedirectUrlResponse(
    @SerialName("redirect_url")
    val redirectUrl: String,
)
