package repository

import app.feed2.VideoFeedListEntity
import us.calrivo.network.model.PagingListResponse
import us.calrivo.videofeed.data.model.FeedContentResponse

/**
 * Pages of the video feed. A null page token asks for the first page; each page carries the
 * token of the next one.
 */
interface FeedRepository {

    /** The recommended feed's page request; the algorithm names how the server ranks it. */
    data class FeedRequest(val pageToken: String?, val algorithm: String)

    /** The following feed's page request. */
    data class FollowingRequest(val pageToken: String?)

    suspend fun getRecommended(request: FeedRequest): PagingListResponse<FeedContentResponse>

    suspend fun getFollowing(request: FollowingRequest): VideoFeedListEntity

    /** The recommended feed from the debug frames source, for the debug menu. */
    suspend fun getDebugRecommended(request: FeedRequest): PagingListResponse<FeedContentResponse>
}
