/*
 * Serializable body holding only a comment id, written under the JSON key comment_id.
 */
package us.calrivo.comments.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CommentCommonActionRequestBody(
    @SerialName("comment_id") val commentId: String,
)
