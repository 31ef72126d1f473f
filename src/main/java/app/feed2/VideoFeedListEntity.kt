package app.feed2

import us.calrivo.videofeed.data.model.LegacyMediaResponse
import us.calrivo.videofeed.data.model.VideoFeedResponse

/**
 * One page of the following feed: its videos in server order and the tokens around the page.
 */
data class VideoFeedListEntity(
    val media: List<LegacyMediaResponse>,
    val pageToken: String?,
    val nextPageToken: String?,
    val prevPageToken: String?,
    val recommendationId: String?,
)

/** A success without a body is an empty page with no next one. */
internal fun VideoFeedResponse?.toDomain(): VideoFeedListEntity = VideoFeedListEntity(
    media = this?.media.orEmpty(),
    pageToken = this?.pageToken,
    nextPageToken = this?.nextPageToken,
    prevPageToken = this?.prevPageToken,
    recommendationId = this?.recommendationId,
)

/** A success without a body is an empty last page. */
internal fun us.calrivo.network.model.PagingListResponse<us.calrivo.videofeed.data.model.FeedContentResponse>?.toDomain() =
    this ?: us.calrivo.network.model.PagingListResponse(emptyList())
