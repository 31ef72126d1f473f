/*
 * Retrofit declaration of a suspending POST that sends the email auth request body and returns the
 * response wrapped in ApiResult.
 */
package app.auth.api

import app.network.ApiResult
import retrofit2.http.Body
import retrofit2.http.POST
import us.calrivo.network.api.emaillogin.RequestEmailAuthBody
import us.calrivo.network.api.emaillogin.RequestEmailAuthResponse

interface EmailAuthApi {
    @POST("v3/auth/email")
    suspend fun requestEmailAuth(@Body requestCodeBody: RequestEmailAuthBody): ApiResult<RequestEmailAuthResponse>
}
