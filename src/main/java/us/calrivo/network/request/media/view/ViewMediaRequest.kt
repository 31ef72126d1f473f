/*
 * Wraps a list of ViewedMedia items under the JSON key media.
 */
package us.calrivo.network.request.media.view

import kotlinx.serialization.Serializable

@Serializable
data class ViewMediaRequest(
    val media: List<ViewedMedia>
)
