/*
 * Serializable body that sends comment text for a media item, with a correlation_id and a nullable
 * parent_id, all under snake_case JSON keys.
 */
package us.calrivo.comments.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreateCommentRequest(
    @SerialName("correlation_id") val correlationId: String,
    @SerialName("media_id") val mediaId: String,
    @SerialName("parent_id") val parentId: String?,
    @SerialName("text") val text: String,
)
