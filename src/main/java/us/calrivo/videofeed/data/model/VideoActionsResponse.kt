/*
 * Serializable model carrying one Boolean flag for each of four video actions.
 */
package us.calrivo.videofeed.data.model

import kotlinx.serialization.Serializable

@Serializable
data class VideoActionsResponse(
    val delete: Boolean,
    val report: Boolean,
    val comment: Boolean,
    val hide: Boolean,
)
