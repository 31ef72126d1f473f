/*
 * Serializable challenge counters; JSON key likes_count maps to likes, the rest match.
 */
package us.calrivo.challenge.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChallengeCountersResponse(
    @SerialName("likes_count")
    val likes: Long,
    val views: Long,
    val media: Long,
    val reposts: Long
)
