/*
 * Implements the TwoFaRemoteApi calls over the email code endpoints. Each method passes the raw
 * ApiResult to ApiResultProcessor together with error signatures, and each signature pairs an HTTP
 * status and error key with a domain exception. submitCode wraps the code in a request body before
 * verifying it, while requestCode sends no body.
 */
package app.emailverification

import apiprocessor.ApiResultProcessor
import apiprocessor.ErrorSignatureFromKey
import twofa.TwoFaRemoteApi
import us.calrivo.email.verification.data.EmailVerificationCodeBody
import us.calrivo.email.verification.domain.InvalidCodeFromEmailException
import us.calrivo.email.verification.domain.RequestEmailVerificationCodeException

internal class VerificationCodeForEmailRepositoryImpl(
    private val verificationCodeForEmailApi: VerificationCodeForEmailApi,
    private val apiResultProcessor: ApiResultProcessor
) : TwoFaRemoteApi {
    /**
     * Only a 403 carrying the key verification_code.invalid is mapped here, to
     * InvalidCodeFromEmailException, which is referenced without being constructed.
     */
    override suspend fun submitCode(code: String) {
        return apiResultProcessor.processWithSignatures(
            verificationCodeForEmailApi.verifyCode(EmailVerificationCodeBody(code)),
            listOf(
                ErrorSignatureFromKey(
                    403,
                    mapOf(
                        "verification_code.invalid" to InvalidCodeFromEmailException
                    )
                )
            )
        )
    }

    /**
     * Maps a 400 with email.limit_exceeded and a 429 with verification_code.limit. Both exceptions
     * are created after the response arrives, on every call, even when the request succeeded.
     */
    override suspend fun requestCode() {
        return apiResultProcessor.processWithSignatures(
            verificationCodeForEmailApi.requestCode(),
            listOf(
                ErrorSignatureFromKey(
                    400,
                    mapOf(
                        "email.limit_exceeded" to RequestEmailVerificationCodeException.EmailLimitExceededException()
                    )
                ),
                ErrorSignatureFromKey(
                    429,
                    mapOf(
                        "verification_code.limit" to RequestEmailVerificationCodeException.VerificationAttemptsLimitReachedException()
                    )
                )
            )
        )
    }
}
