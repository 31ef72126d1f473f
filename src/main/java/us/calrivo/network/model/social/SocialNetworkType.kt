/*
 * Lists social network kinds; JSON conversion goes through SocialNetworkTypeSerializer instead of
 * the default enum-name mapping.
 */
package us.calrivo.network.model.social

import kotlinx.serialization.Serializable
import auth.SocialNetworkTypeSerializer

@Serializable(with = SocialNetworkTypeSerializer::class)
enum class SocialNetworkType {
    FACEBOOK,
    GOOGLE,
    VK,
    UNKNOWN
}
