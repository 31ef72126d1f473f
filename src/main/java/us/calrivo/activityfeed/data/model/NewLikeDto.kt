package us.calrivo.activityfeed.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Who liked which video in a "new-like" event; only user_avatar may be null.
 */
@Serializable
data class NewLikeDto(
    @SerialName("user_id") val userId: String,
    @SerialName("user_name") val userName: String,
    @SerialName("user_avatar") val userAvatar: String?,
    @SerialName("media_id") val mediaId: String,
    @SerialName("media_preview") val mediaPreview: String,
) : EventDto()
