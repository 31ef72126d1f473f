/*
 * Three endpoints share one 2FA password path and differ by HTTP method: POST saves, PUT updates
 * and DELETE removes. Each sends a request body.
 */
package app.network.api

import kotlin.Unit
import app.network.ApiResult
import retrofit2.http.Body
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import us.calrivo.network.model.twofa.PasswordBody
import us.calrivo.network.model.twofa.SavePasswordBody
import us.calrivo.network.model.twofa.UpdatePasswordBody

interface TwoFactorPasswordApi {

    @POST("v2/users/2fa/password")
    suspend fun savePassword(
        @Body savePasswordBody: SavePasswordBody,
    ): ApiResult<Unit>

    @PUT("v2/users/2fa/password")
    suspend fun updatePassword(
        @Body updatePasswordBody: UpdatePasswordBody,
    ): ApiResult<Unit>

    @HTTP(
        method = "DELETE",
        path = "v2/users/2fa/password",
        hasBody = true
    )
    suspend fun deletePassword(
        @Body deletePasswordBody: PasswordBody,
    ): ApiResult<Unit>

}
