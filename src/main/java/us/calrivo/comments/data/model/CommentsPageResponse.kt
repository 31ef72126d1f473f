/*
 * Decoded page of comment items plus a nullable next_page_token, read from snake_case JSON keys.
 */
package us.calrivo.comments.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class CommentsPageResponse(
    val items: List<CommentResponse>,
    @SerialName("next_page_token") val nextPageToken: String?,
)
