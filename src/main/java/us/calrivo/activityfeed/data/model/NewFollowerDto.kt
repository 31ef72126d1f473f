package us.calrivo.activityfeed.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The new follower of a "new-follower" event; only user_avatar may be null.
 */
@Serializable
data class NewFollowerDto(
    @SerialName("user_id") val userId: String,
    @SerialName("user_name") val userName: String,
    @SerialName("user_avatar") val userAvatar: String?,
) : EventDto()
