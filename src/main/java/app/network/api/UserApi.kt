/*
 * Retrofit endpoints for reading one user, paging through user lists, and subscribing or
 * unsubscribing. The lists are search results, followers, followings and media likes. The list
 * calls all return ApiUserList, and the single-user and subscription calls return ApiPublicUser.
 */
package app.network.api

import app.network.ApiResult
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import us.calrivo.network.model.user.ApiPublicUser
import us.calrivo.network.model.user.ApiUserList

interface UserApi {

    @GET("v2/users/{userId}")
    suspend fun getUser(
        @Path("userId") userId: String
    ): ApiResult<ApiPublicUser>

    @GET("v2/users/search")
    suspend fun searchUsers(
        @Query("query") query: String,
        @Query("page_token") pageToken: String?,
    ): ApiResult<ApiUserList>

    @GET("v2/users/{user_id}/followers")
    suspend fun getFollowers(
        @Path("user_id") userId: String,
        @Query("page_token") pageToken: String?,
    ): ApiResult<ApiUserList>

    @GET("v2/users/{user_id}/followings")
    suspend fun getFollowings(
        @Path("user_id") userId: String,
        @Query("page_token") pageToken: String?,
    ): ApiResult<ApiUserList>

    /**
     * Unlike the other list calls, this one also sends page_size, and the videoId parameter fills
     * the media_id segment.
     */
    @GET("v2/media/{media_id}/likes")
    suspend fun getLikes(
        @Path("media_id") videoId: String,
        @Query("page_token") pageToken: String?,
        @Query("page_size") pageSize: Int
    ): ApiResult<ApiUserList>

    @POST("v2/users/{userId}/subscribe")
    suspend fun subscribeUser(
        @Path("userId") userId: String
    ): ApiResult<ApiPublicUser>

    @POST("v2/users/{userId}/unsubscribe")
    suspend fun unsubscribeUser(
        @Path("userId") userId: String
    ): ApiResult<ApiPublicUser>
}
