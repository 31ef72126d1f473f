/*
 * Serializable response that carries a single link URL as a plain string.
 */
package us.calrivo.loyalty.program.data.model

import kotlinx.serialization.Serializable

@Serializable
data class LoyaltyAuthLinkResponse(
    val url: String,
)
