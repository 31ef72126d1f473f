/*
 * Decodes the social network types listed under the key available into a list.
 */
package us.calrivo.auth.data.model

import kotlinx.serialization.Serializable
import us.calrivo.network.model.social.SocialNetworkType

@Serializable
data class SocialNetworksResponse(
    val available: List<SocialNetworkType>,
)
