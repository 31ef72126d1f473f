/*
 * Serializable feed request body; pageToken is sent as page_token and may be null.
 */
package us.calrivo.user.video

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class MediaFeedRequest(
    @SerialName("page_token")
    val pageToken: String?,

    val algorithm: String,
)
