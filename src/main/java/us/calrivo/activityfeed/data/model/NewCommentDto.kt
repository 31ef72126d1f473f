/*
 * Serializable event describing a new comment: who wrote it, which media it is on, and its text.
 */
package us.calrivo.activityfeed.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NewCommentDto(
    @SerialName("user_id") val userId: String,
    @SerialName("user_name") val userName: String,
    @SerialName("user_avatar") val userAvatar: String?,
    @SerialName("media_id") val mediaId: String,
    @SerialName("media_preview") val mediaPreview: String,
    @SerialName("comment_id") val commentId: String,
    @SerialName("comment_text") val commentText: String,
) : EventDto()
