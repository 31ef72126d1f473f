package us.calrivo.auth.data.model

import kotlinx.serialization.Serializable

/**
 * The "available" key is required, but an empty list decodes without error.
 */
@Serializable
data class SocialNetworksResponse(
    val available: List<SocialNetworkType>,
)
