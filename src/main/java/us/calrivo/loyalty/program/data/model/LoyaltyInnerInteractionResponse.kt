/*
 * Holds an interaction's url and text, and either one may be null.
 */
package us.calrivo.loyalty.program.data.model

import kotlinx.serialization.Serializable

@Serializable
data class LoyaltyInnerInteractionResponse(
    val url: String?,
    val text: String?,
)
