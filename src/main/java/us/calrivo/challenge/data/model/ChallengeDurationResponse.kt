/*
 * Serializable challenge start, finish and voting-finish times, read as Long values from
 * snake_case JSON keys.
 */
package us.calrivo.challenge.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChallengeDurationResponse(
    @SerialName("starting_at")
    val startingAt: Long,
    @SerialName("finishing_at")
    val finishingAt: Long,
    @SerialName("voting_finishing_at")
    val votingFinishingAt: Long
)
