/*
 * Converts a new-like activity, carrying the liker and the liked media under "object", into a
 * domain Like entity with a fixed event type.
 */
package us.calrivo.activityfeed.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import entity.ActivityEntity

@Serializable
data class ActivityEventLikeDto(
    @SerialName("id") override val id: String,
    @SerialName("date") override val date: Long,
    @SerialName("object") val event: NewLikeDto
) : ActivityEventDto() {

    override val eventType: EventTypeDto = EventTypeDto.new_like

    override fun toEntity(): ActivityEntity {
        // User and media fields are copied out of the payload flat, in positional order matching
        // the Like constructor.
        return ActivityEntity.Like(
            id,
            date,
            event.userId,
            event.userName,
            event.userAvatar,
            event.mediaId,
            event.mediaPreview
        )
    }

}
