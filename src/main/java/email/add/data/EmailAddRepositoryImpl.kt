/*
 * Implements the profile remote source by calling the email-add API and passing each raw ApiResult
 * to the result processor. Each call also passes a list of error signatures, each pairing an HTTP
 * status and server error key with an EmailAddException.
 */
package email.add.data

import apiprocessor.ApiResultProcessor
import apiprocessor.ErrorSignatureFromKey
import app.profile.remote.ProfileRemoteSource
import us.calrivo.email.add.data.EmailAddBody
import us.calrivo.email.add.data.VerifyEmailBody
import us.calrivo.email.add.domain.EmailAddException

internal class EmailAddRepositoryImpl(
    private val emailAddApi: EmailAddApi,
    private val apiResultProcessor: ApiResultProcessor
): ProfileRemoteSource {

    /**
     * Sends the add-email PUT with only the email in the body. Three failures are mapped: user not
     * found (404), and email already used or already filled (403).
     */
    override suspend fun fetchUser(userId: String, email: String) {
        apiResultProcessor.processWithSignatures(
            emailAddApi.addEmail(userId, EmailAddBody(email)),
            listOf(
                ErrorSignatureFromKey(404, mapOf("not_found.user" to EmailAddException.UserNotFoundException())),
                ErrorSignatureFromKey(403, mapOf("already_used.email" to EmailAddException.AlreadyUsedEmailException())),
                ErrorSignatureFromKey(403, mapOf("already_filled.email" to EmailAddException.EmailAlreadyFilledException())),
            )
        )
    }

    /**
     * Sends the verify POST with the email and code. It maps the same three failures as fetchUser,
     * plus invalid and absent verification code (403). The processor's result is not returned.
     */
    override suspend fun fetchUserWithToken(userId: String, code: String, email: String) {
        apiResultProcessor.processWithSignatures(
            emailAddApi.verifyEmail(userId, VerifyEmailBody(email, code)),
            listOf(
                ErrorSignatureFromKey(404, mapOf("not_found.user" to EmailAddException.UserNotFoundException())),
                ErrorSignatureFromKey(403, mapOf("already_used.email" to EmailAddException.AlreadyUsedEmailException())),
                ErrorSignatureFromKey(403, mapOf("already_filled.email" to EmailAddException.EmailAlreadyFilledException())),
                ErrorSignatureFromKey(403, mapOf("verification_code.invalid" to EmailAddException.VerificationCodeInvalidException())),
                ErrorSignatureFromKey(403, mapOf("verification_code.absent" to EmailAddException.VerificationCodeAbsentException())),
            )
        )
    }
}
