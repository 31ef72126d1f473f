/*
 * Turns a generic activity, with title, text, image and url under "object", into a domain Generic
 * entity.
 */
package us.calrivo.activityfeed.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import entity.ActivityEntity

@Serializable
data class ActivityEventGenericDto(
    @SerialName("id") override val id: String,
    @SerialName("date") override val date: Long,
    @SerialName("object") val event: GenericDto
) : ActivityEventDto() {

    override val eventType: EventTypeDto = EventTypeDto.generic

    override fun toEntity(): ActivityEntity {
        // Date comes before id here, unlike the follower and like mappers; positional arguments
        // must match Generic's parameter order.
        return ActivityEntity.Generic(
            date,
            id,
            event.title,
            event.text,
            event.image,
            event.url
        )
    }

}
