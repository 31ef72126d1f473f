/*
 * Declares the two Retrofit POST calls for emailed second-factor codes: one asks the server to
 * send a code, the other submits it.
 */
package app.emailverification

import app.network.ApiResult
import retrofit2.http.Body
import retrofit2.http.POST
import us.calrivo.email.verification.data.EmailVerificationCodeBody

internal interface VerificationCodeForEmailApi {
    @POST("v2/users/2fa/email")
    suspend fun requestCode(): ApiResult<Unit>

    @POST("v2/users/2fa/email/verify")
    suspend fun verifyCode(@Body body: EmailVerificationCodeBody): ApiResult<Unit>
}
