/*
 * Batches several ViewVideoRequest records into one body under the key views.
 */
package us.calrivo.network.request.media.view

import kotlinx.serialization.Serializable

@Serializable
data class ViewVideosRequest(
    val views: List<ViewVideoRequest>
)
