/*
 * Two bodiless POSTs block or unblock the user whose id fills the path, and both return an
 * ApiPublicUser.
 */
package app.network.api

import app.network.ApiResult
import retrofit2.http.POST
import retrofit2.http.Path
import us.calrivo.network.model.user.ApiPublicUser

interface UserBlockApi {

    @POST("v2/users/{user_id}/block")
    suspend fun blockUser(
        @Path("user_id") userId: String
    ): ApiResult<ApiPublicUser>

    @POST("v2/users/{user_id}/unblock")
    suspend fun unblockUser(
        @Path("user_id") userId: String
    ): ApiResult<ApiPublicUser>

}
