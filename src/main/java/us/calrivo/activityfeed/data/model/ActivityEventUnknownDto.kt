package us.calrivo.activityfeed.data.model

import entity.ActivityEntity as ActivityEvent
import kotlinx.serialization.Serializable

/**
 * Fallback for events whose type is not recognised; carries only id and date, and can never be
 * mapped to a domain event.
 */
@Serializable
data class ActivityEventUnknownDto(
    override val id: String,
    override val date: Long
) : ActivityEventDto() {
    // Serialized as an optional field; not part of equals, hashCode, toString or copy
    override val eventType: EventTypeDto = EventTypeDto.Unknown

    override fun toEntity(): ActivityEvent {
        // Throws IllegalStateException, so callers must drop unknown events before mapping.
        error("Can't map unknown event to domain")
    }
}
