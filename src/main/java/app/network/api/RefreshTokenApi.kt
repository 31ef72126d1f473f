/*
 * Single bodiless POST that requests a refreshed session token.
 */
package app.network.api

import app.network.ApiResult
import retrofit2.http.POST
import us.calrivo.network.model.RefreshTokenResponse

interface RefreshTokenApi {

    @POST("v3/auth/session/token")
    suspend fun refreshToken(): ApiResult<RefreshTokenResponse>

}
