/*
 * Declares one Retrofit endpoint that posts a PasswordBody for 2FA password verification and
 * returns an ApiResult of VerificationPasswordResponse.
 */
package app.verification

import app.network.ApiResult
import retrofit2.http.Body
import retrofit2.http.POST
import us.calrivo.network.api.verification.VerificationPasswordResponse
import us.calrivo.network.model.twofa.PasswordBody

internal interface TwoFaApi {

    @POST("v2/users/2fa/verify")
    suspend fun verifyPassword(
        @Body verifyPasswordBody: PasswordBody
    ): ApiResult<VerificationPasswordResponse>
}
