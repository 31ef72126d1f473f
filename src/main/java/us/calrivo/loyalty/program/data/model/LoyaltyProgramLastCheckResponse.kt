/*
 * Holds a serializable last-check result with a required status and an optional message.
 */
package us.calrivo.loyalty.program.data.model

import kotlinx.serialization.Serializable

@Serializable
data class LoyaltyProgramLastCheckResponse(
    val status: LastCheckStatus,
    val message: String?,
)
