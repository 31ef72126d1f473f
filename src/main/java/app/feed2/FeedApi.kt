/*
 * Declares the Retrofit endpoints for the feed. The recommended and dummy-frame feeds are POSTed
 * with a MediaFeedRequest body, while the following feed is a GET driven by a page token and page
 * size in the query. Every call is a suspend function that returns an ApiResult.
 */
package app.feed2

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import app.network.ApiResult
import us.calrivo.network.model.PagingListResponse
import us.calrivo.user.video.MediaFeedRequest
import us.calrivo.videofeed.data.model.VideoFeedResponse
import us.calrivo.videofeed.data.model.FeedContentResponse

internal interface FeedApi {
    @POST("v3/feed/get_feed_v1")
    suspend fun getFeed(@Body request: MediaFeedRequest): ApiResult<PagingListResponse<FeedContentResponse>>

    @GET("v2/media/feed/following")
    suspend fun getFollowingFeed(
        @Query("page_token") pageToken: String?,
        @Query("page_size") pageSize: Int
    ): ApiResult<VideoFeedResponse>

    /**
     * Takes the same request and response types as getFeed, so callers can swap one call for the
     * other.
     */
    @POST("v3/feed/get_dummy_frames_v1")
    suspend fun getDummyFrames(@Body request: MediaFeedRequest): ApiResult<PagingListResponse<FeedContentResponse>>
}
