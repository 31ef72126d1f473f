package app.emailverification

import He.a_2
import He.o_2
import app.network.ApiResult
import us.calrivo.email.verification.data.EmailVerificationCodeBody

/**
 * Both endpoints return no payload; success or failure is carried only by ApiResult.
 */
interface VerificationCodeForEmailApi {
    @o_2("v2/users/2fa/email")
    suspend fun requestCode(): ApiResult<Unit>

    @o_2("v2/users/2fa/email/verify")
    suspend fun verifyCode(@a_2 body: EmailVerificationCodeBody): ApiResult<Unit>
}
