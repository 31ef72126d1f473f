/*
 * A serializable region entry holding an id, a name and a selected flag.
 */
package us.calrivo.content.region.data.model

import kotlinx.serialization.Serializable

@Serializable
internal data class ContentRegionResponse(
    val id: String,
    val name: String,
    val selected: Boolean
)
