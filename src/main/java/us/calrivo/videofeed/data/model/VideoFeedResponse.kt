package us.calrivo.videofeed.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Response wrapper for the feed endpoint.
 */
@Serializable
data class VideoFeedResponse(
    @SerialName("media")
    val media: List<LegacyMediaResponse> = emptyList(),
    @SerialName("page_token")
    val pageToken: String?,
    @SerialName("next_page_token")
    val nextPageToken: String?,
    @SerialName("prev_page_token")
    val prevPageToken: String?,
    @SerialName("recommendation_id")
    val recommendationId: String?
)
