/*
 * Kotlinx-serializable payload wrapping a list of region strings.
 */
package us.calrivo.content.region.data.model

import kotlinx.serialization.Serializable

@Serializable
internal data class SaveRegionRequestBody(val regions: List<String>)
