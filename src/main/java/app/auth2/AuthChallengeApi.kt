/*
 * Retrofit endpoint that fetches the auth challenge as scrypt parameters, wrapped in ApiResult.
 */
package app.auth2

import app.network.ApiResult
import retrofit2.http.GET
import us.calrivo.network.api.scrypt.ScryptParamsResponse

internal interface AuthChallengeApi {
    @GET("v3/auth/challenge")
    suspend fun requestChallenge(): ApiResult<ScryptParamsResponse>
}
