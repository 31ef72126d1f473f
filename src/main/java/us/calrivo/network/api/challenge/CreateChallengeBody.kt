/*
 * Defines the JSON request body for creating a challenge with kotlinx.serialization. Each property
 * is written under its SerialName key, so renaming a Kotlin property leaves the wire format
 * unchanged.
 */
package us.calrivo.network.api.challenge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import us.calrivo.network.model.ApiAmount

@Serializable
data class CreateChallengeBody(
    @SerialName("challenge_title")
    val name: String,
    @SerialName("challenge_description")
    val description: String?,
    @SerialName("location")
    val location: Location?,
    @SerialName("duration")
    val duration: Duration?,
    @SerialName("reward")
    val reward: ApiAmount,
    @SerialName("card_id")
    val cardId: String?
) {

    /**
     * Delegates to the primary constructor with location set to null.
     */
    constructor(
        name: String,
        description: String?,
        duration: Duration?,
        reward: ApiAmount,
        cardId: String?
    ) : this(
        name,
        description,
        null,
        duration,
        reward,
        cardId
    )

    /**
     * Nested object holding the start and finish values under the duration key.
     */
    @Serializable
    data class Duration(
        @SerialName("starting_at")
        val startingAt: Long,
        @SerialName("finishing_at")
        val finishingAt: Long
    )
}
