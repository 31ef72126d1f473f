/*
 * Holds the social network types listed under the JSON key available.
 */
package us.calrivo.network.model.social

import kotlinx.serialization.Serializable

@Serializable
data class SocialNetworksResponse(
    val available: List<SocialNetworkType>
)
