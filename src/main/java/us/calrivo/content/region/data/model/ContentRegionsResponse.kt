/*
 * A serializable wrapper whose single regions field holds a list of region entries.
 */
package us.calrivo.content.region.data.model

import kotlinx.serialization.Serializable

@Serializable
internal data class ContentRegionsResponse(
    val regions: List<ContentRegionResponse>
)
