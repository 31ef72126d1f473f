/*
 * Serializable query for one page of comments on a media item, with nullable parent_id and
 * page_token and snake_case JSON keys.
 */
package us.calrivo.comments.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CommentsRequest(
    @SerialName("media_id") val mediaId: String,
    @SerialName("parent_id") val parentId: String?,
    @SerialName("page_token") val pageToken: String?,
    @SerialName("page_size") val pageSize: Int,
)
