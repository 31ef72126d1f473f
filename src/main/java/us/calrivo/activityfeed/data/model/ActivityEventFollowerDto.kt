/*
 * Maps a decoded new-follower activity, whose payload sits under the JSON key "object", to a
 * domain follower entity with a fixed event type.
 */
package us.calrivo.activityfeed.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import entity.ActivityEntity

@Serializable
data class ActivityEventFollowerDto(
    @SerialName("id") override val id: String,
    @SerialName("date") override val date: Long,
    @SerialName("object") val event: NewFollowerDto
) : ActivityEventDto() {

    override val eventType: EventTypeDto = EventTypeDto.new_follower

    override fun toEntity(): ActivityEntity {
        // Arguments are positional, so their order must match the Follower constructor's
        // parameters.
        return ActivityEntity.Follower(
            id,
            date,
            event.userId,
            event.userName,
            event.userAvatar
        )
    }
}
