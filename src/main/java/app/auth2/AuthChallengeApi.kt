package app.auth2

import app.network.ApiResult
import app.network.http.Get
import us.calrivo.network.api.scrypt.ScryptParamsResponse

/**
 * Fetches scrypt parameters for a challenge; failures arrive as ApiResult, not exceptions.
 */
internal interface AuthChallengeApi {
    @Get("v3/auth/challenge")
    suspend fun requestChallenge(): ApiResult<ScryptParamsResponse>
}
