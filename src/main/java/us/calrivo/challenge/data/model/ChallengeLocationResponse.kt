package us.calrivo.challenge.data.model

import kotlinx.serialization.Serializable

/**
 * Longitude and latitude of a challenge
 */
@Serializable
data class ChallengeLocationResponse(
    val longitude: Float,
    val latitude: Float,
)
