/*
 * Holds one decoded mention, mapping JSON keys pos, display_text and data to a from/to position,
 * shown text and subject.
 */
package us.calrivo.comments.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MentionResponse(
    @SerialName("pos")
    val position: PositionResponse,
    @SerialName("display_text")
    val displayText: String,
    @SerialName("data")
    val mentionedSubject: MentionSubjectResponse
) {
    @Serializable
    data class PositionResponse(
        val from: Int,
        val to: Int
    )
}
