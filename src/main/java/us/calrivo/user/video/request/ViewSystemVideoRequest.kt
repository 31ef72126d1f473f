/*
 * Batches view records into one JSON object under a views array.
 */
package us.calrivo.user.video.request

import kotlinx.serialization.Serializable

@Serializable
data class ViewSystemVideoRequest(
    val views: List<ViewSystemVideoItemRequest>,
)
