/*
 * Sealed base for serializable activity-feed events; each subclass reports its eventType and maps
 * itself to an ActivityEntity.
 */
package us.calrivo.activityfeed.data.model

import kotlinx.serialization.Serializable
import entity.ActivityEntity

@Serializable
sealed class ActivityEventDto {
    abstract val id: String
    abstract val date: Long

    abstract val eventType: EventTypeDto

    abstract fun toEntity(): ActivityEntity
}
