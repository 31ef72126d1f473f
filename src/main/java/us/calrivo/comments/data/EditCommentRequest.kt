/*
 * Serializable edit-comment body whose two ids are written under snake_case JSON keys, while text
 * keeps its own name.
 */
package us.calrivo.comments.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EditCommentRequest(
    @SerialName("correlation_id") val correlationId: String,
    @SerialName("comment_id") val commentId: String,
    val text: String,
)
