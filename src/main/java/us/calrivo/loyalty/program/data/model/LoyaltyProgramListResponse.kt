/*
 * Holds the list of loyalty programs decoded from a serialized response under a single programs
 * key.
 */
package us.calrivo.loyalty.program.data.model

import kotlinx.serialization.Serializable

@Serializable
internal data class LoyaltyProgramListResponse(
    val programs: List<LoyaltyProgramResponse>,
)
