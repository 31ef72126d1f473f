/*
 * Turns a stored RedirectEntity into the shape the server receives. The id, the link and both
 * timestamps are copied as they are. The item type and view source each go through their request
 * enum's mapFromDomain. The Instants are encoded by the kotlinx-datetime serializer as ISO-8601
 * strings.
 */
package us.calrivo.redirect.data.model.api

import app.redirect.db.RedirectEntity
import kotlinx.datetime.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One stored redirect click as it is sent to the server.
 */
@Serializable
data class RedirectRequest(
    @SerialName("id") val id: String,
    @SerialName("link") val link: String,
    @SerialName("item_type") val itemType: RedirectItemTypeRequest,
    @SerialName("view_source") val viewSource: RedirectEventSourceRequest,
    @SerialName("view_started_at") val viewStartedAt: Instant,
    @SerialName("clicked_at") val clickedAt: Instant,
) {
    companion object {
        /**
         * Each field of the entity maps to exactly one request field, and the entity is only read.
         */
        fun mapFromEntity(entity: RedirectEntity) = RedirectRequest(
            id = entity.id,
            link = entity.link,
            itemType = RedirectItemTypeRequest.mapFromDomain(entity.itemType),
            viewSource = RedirectEventSourceRequest.mapFromDomain(entity.viewSource),
            viewStartedAt = entity.viewStartedAt,
            clickedAt = entity.clickedAt,
        )
    }
}
