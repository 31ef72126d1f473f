/*
 * Holds one feed page: decoded events plus a nullable token read from next_page_token.
 */
package us.calrivo.activityfeed.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FeedResponse(
    val events: List<ActivityEventDto>,
    @SerialName("next_page_token")
    val nextPageToken: String?
)
