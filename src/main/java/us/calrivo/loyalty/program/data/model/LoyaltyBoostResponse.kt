/*
 * Holds a serializable loyalty boost payload whose only field is a required string.
 */
package us.calrivo.loyalty.program.data.model

import kotlinx.serialization.Serializable

@Serializable
data class LoyaltyBoostResponse(
    val boost: String
)
