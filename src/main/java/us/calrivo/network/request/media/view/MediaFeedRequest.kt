/*
 * Request body carrying an optional page token and similarity group for a media feed.
 */
package us.calrivo.network.request.media.view

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MediaFeedRequest(
    @SerialName("page_token")
    val pageToken: String?,
    @SerialName("similarity_group")
    val similarityGroup: String?
)
