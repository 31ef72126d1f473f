/*
 * A serializable request body whose only field is the region id.
 */
package us.calrivo.content.region.data.model

import kotlinx.serialization.Serializable

@Serializable
data class UpdateRegionRequestBody(
    val id: String
)
