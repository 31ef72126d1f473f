/*
 * Maps a complaint option read from JSON, whose parent id and description may be null, to the
 * domain entity.
 */
package us.calrivo.report.data.model

import complaint.submit.ComplaintOptionEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ComplaintOptionResponse(
    @SerialName("complaint_option_id") val id: String,
    @SerialName("complaint_option_name") val name: String,
    @SerialName("parent_id") val parentId: String?,
    val description: String?
) {
    /**
     * Passes the four fields by position, so their order must match the ComplaintOptionEntity
     * constructor.
     */
    fun toDomain() = ComplaintOptionEntity(id, name, parentId, description)
}
