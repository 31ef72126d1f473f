/*
 * Declares the Retrofit calls for a user's profile by id: fetching it, editing its profile fields
 * and uploading a new avatar. ApiPrivateUser here is the imported ApiMyProfile under another name.
 */
package us.calrivo.network.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.network.ApiResult
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import us.calrivo.network.model.user.ApiAvatar
import us.calrivo.network.model.user.ApiMyProfile as ApiPrivateUser

interface PrivateUserApi {

    /**
     * Every field is nullable, so a request may set only some of them. birthdayDate is a Long
     * whose unit is not fixed here.
     */
    @JsonClass(generateAdapter = true)
    class ChangeUserProfileRequestBody(
        @Json(name = "user_name")
        val newLogin: String?,
        @Json(name = "person_name")
        val newName: String?,
        @Json(name = "user_bio")
        val newDescription: String?,
        @Json(name = "gender")
        val gender: ApiPrivateUser.Gender?,
        @Json(name = "birthday_date")
        val birthdayDate: Long?
    )

    /**
     * Sends the avatar as one part of a multipart body with PUT to the user's avatar path and
     * returns the resulting ApiAvatar.
     */
    @Multipart
    @PUT("v2/users/{user_id}/avatar")
    suspend fun updateAvatar(
        @Path("user_id") userId: String,
        @Part avatar: MultipartBody.Part
    ): ApiResult<ApiAvatar>

    @GET("v2/users/{userId}")
    suspend fun getUser(
        @Path("userId") userId: String
    ): ApiResult<ApiPrivateUser>

    @PATCH("v2/users/{user_id}")
    suspend fun updateUserProfile(
        @Path("user_id") userId: String,
        @Body requestBody: ChangeUserProfileRequestBody
    ): ApiResult<ApiPrivateUser>
}
