package app.video.repository

import app.network.ApiResult
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import us.calrivo.network.model.PagingListResponse
import us.calrivo.user.video.ViewUserVideoItemRequest
import us.calrivo.user.video.ViewUserVideoRequest
import us.calrivo.user.video.model.LegacyUserVideoResponse
import us.calrivo.user.video.request.ViewSourceInfoRequest

/**
 * The media API for users' videos: lookups and pages of them, views, likes, shares and hiding.
 * Every call but the lookups only succeeds or fails; no response body is read.
 */
internal interface UserVideoApi {

    /** One video by its id. */
    @GET("v2/media/{media_id}")
    suspend fun getVideo(@Path("media_id") videoId: String): ApiResult<LegacyUserVideoResponse>

    /** A page of the user's videos, newest first. */
    @GET("v2/users/{user_id}/media")
    suspend fun getUserVideos(@Path("user_id") userId: String, @Query("page_token") pageToken: String?): ApiResult<PagingListResponse<LegacyUserVideoResponse>>

    /** A page of the videos whose title holds the query. */
    @GET("v2/media/search")
    suspend fun searchVideos(@Query("query") query: String, @Query("page_token") pageToken: String?): ApiResult<PagingListResponse<LegacyUserVideoResponse>>

    /** A page of a challenge's videos in one stage ("first" or "second"). */
    @GET("v2/challenges/{challenge_id}/media")
    suspend fun getChallengeVideos(@Path("challenge_id") challengeId: String, @Query("stage") stage: String, @Query("page_token") pageToken: String?): ApiResult<PagingListResponse<LegacyUserVideoResponse>>

    /** Sends a batch of views of videos that have no show id. */
    @POST("v2/media/view")
    suspend fun recordView(@Body body: ViewUserVideoRequest): ApiResult<Unit>

    /** Sends the view of one show. */
    @POST("v2/media/shows/{show_id}/view")
    suspend fun viewShow(@Path("show_id") showId: String, @Body body: ViewUserVideoItemRequest): ApiResult<Unit>

    /** Votes for the show. */
    @POST("v2/media/shows/{show_id}/vote")
    suspend fun voteUpShow(@Path("show_id") showId: String): ApiResult<Unit>

    /** Likes the video, telling where it was watched. */
    @POST("v2/media/{media_id}/like")
    suspend fun thumbsUp(@Path("media_id") videoId: String, @Body body: ViewSourceInfoRequest): ApiResult<Unit>

    /** Takes the like back, telling where it was watched. */
    @HTTP(method = "DELETE", path = "v2/media/{media_id}/like", hasBody = true)
    suspend fun thumbsDown(@Path("media_id") videoId: String, @Body body: ViewSourceInfoRequest): ApiResult<Unit>

    /** Counts one more share of the video. */
    @POST("v2/media/{media_id}/share")
    suspend fun shareVideo(@Path("media_id") videoId: String, @Body body: ViewSourceInfoRequest): ApiResult<Unit>

    /** Removes the user's own video; another user's is hidden from the user. */
    @DELETE("v2/media/{media_id}")
    suspend fun hideVideo(@Path("media_id") videoId: String): ApiResult<Unit>
}
