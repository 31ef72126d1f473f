/*
 * Declares Retrofit suspend calls on the v2 user resource: fetch, delete and partially update a
 * user by id, and upload avatar and background images together. Each outcome comes wrapped in
 * ApiResult, with Unit for delete.
 */
package app.network.profile

import app.network.ApiResult
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import okhttp3.MultipartBody
import us.calrivo.network.api.myprofile.ChangeOtherUserRequestBody
import us.calrivo.network.model.user.ApiAvatar
import us.calrivo.network.model.user.MyProfileResponse

interface ProfileApi {
    @GET("v2/users/{userId}")
    suspend fun getProfile(
        @Path("userId") userId: String,
    ): ApiResult<MyProfileResponse>

    @DELETE("v2/users/{user_id}")
    suspend fun deleteUser(
        @Path("user_id") userId: String,
    ): ApiResult<Unit>

    /**
     * Returns the same profile shape as getProfile.
     */
    @PATCH("v2/users/{user_id}")
    suspend fun updateUser(
        @Path("user_id") userId: String,
        @Body requestBody: ChangeOtherUserRequestBody,
    ): ApiResult<MyProfileResponse>

    /**
     * Both images go as separate parts of one multipart PUT, so callers build each
     * MultipartBody.Part, including its form name, beforehand.
     */
    @Multipart
    @PUT("v2/users/{user_id}/avatar_background")
    suspend fun updateAvatarBackground(
        @Path(value = "user_id") userId: String,
        @Part avatar: MultipartBody.Part,
        @Part background: MultipartBody.Part,
    ): ApiResult<ApiAvatar>
}
