/*
 * Pairs an interaction's inner url/text payload with its type, and the JSON key "object" maps to
 * interactionObject.
 */
package us.calrivo.loyalty.program.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LoyaltyInteractionResponse(
    @SerialName("object") val interactionObject: LoyaltyInnerInteractionResponse,
    val type: LoyaltyInteractionType,
)
