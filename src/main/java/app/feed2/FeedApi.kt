package app.feed2

import He.a_2
import He.f_2
import He.o_2
import He.t_2
import app.network.ApiResult
import us.calrivo.network.model.PagingListResponse
import us.calrivo.user.video.MediaFeedRequest
import us.calrivo.user.video.model.VideoFeedResponse
import us.calrivo.videofeed.data.model.FeedContentResponse

interface FeedApi {
    /**
     * Recommended feed request; the paging token and algorithm travel in the request body.
     */
    @o_2("v3/feed/get_feed_v1")
    suspend fun getFeed(@a_2 request: MediaFeedRequest): ApiResult<PagingListResponse<FeedContentResponse>>

    /**
     * Following feed is fetched with query parameters rather than a body.
     */
    @f_2("v2/media/feed/following")
    suspend fun getFollowingFeed(
        @t_2("page_token") pageToken: String?,
        @t_2("page_size") pageSize: Int
    ): ApiResult<VideoFeedResponse>

    /**
     * Same request and response shape as getFeed, served from a separate endpoint.
     */
    @o_2("v3/feed/get_dummy_frames_v1")
    suspend fun getDummyFrames(@a_2 request: MediaFeedRequest): ApiResult<PagingListResponse<FeedContentResponse>>
}
