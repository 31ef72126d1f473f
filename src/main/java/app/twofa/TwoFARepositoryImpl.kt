/*
 * Implements the two-factor password repository by making one call to the password API per
 * operation and handing the returned ApiResult to ApiResultProcessor. Each operation (save,
 * delete, update) builds its own request body and its own list of error signatures. Each signature
 * pairs an HTTP status with a map from a server error key to a domain exception, so the processor
 * can match a failed response against those pairs. The private process extension is the single
 * shared hand-off point for all three operations.
 */
package app.twofa

import app.network.ApiResult
import app.network.api.TwoFactorPasswordApi
import apiprocessor.ApiResultProcessor
import apiprocessor.ErrorSignature
import apiprocessor.ErrorSignatureFromKey
import twofa.domain.TwoFaRepository
import us.calrivo.entity.exceptions.TwoFAException
import us.calrivo.network.model.twofa.PasswordBody
import us.calrivo.network.model.twofa.SavePasswordBody
import us.calrivo.network.model.twofa.UpdatePasswordBody
import us.calrivo.twofa.domain.UserHasPublicWalletException

/**
 * Keeps no state beyond the two injected collaborators, and every method returns Unit.
 */
internal class TwoFARepositoryImpl(
    private val twoFaApi: TwoFactorPasswordApi,
    private val apiResultProcessor: ApiResultProcessor
) : TwoFaRepository {

    override suspend fun savePassword(password: String) {
        // The exception instances in these signature lists are constructed on every call, whether
        // or not the request fails.
        twoFaApi.savePassword(
            SavePasswordBody(password = password)
        ).process(signatures = listOf<ErrorSignature>(
            ErrorSignatureFromKey(
                httpCode = 403,
                mapOf(
                    "required.user_verification" to TwoFAException.RequiredUserVerification()
                )
            ),
            ErrorSignatureFromKey(
                httpCode = 409,
                mapOf(
                    "wrong_method" to TwoFAException.HavePasswordAlready()
                )
            ),
            ErrorSignatureFromKey(
                httpCode = 422,
                mapOf(
                    "value_error" to TwoFAException.WeakPassword()
                )
            )
        ))
    }

    /**
     * Only this method maps an exception from outside TwoFAException, for a 409 with
     * user.public_wallet_exists. Its 429 entry carries two keys, so a single status can produce
     * different exceptions depending on the error key.
     */
    override suspend fun deletePassword(
        password: String,
    ) {
        twoFaApi.deletePassword(
            PasswordBody(password = password)
        ).process(listOf<ErrorSignature>(
            ErrorSignatureFromKey(
                httpCode = 403,
                mapOf(
                    "authorization.incorrect_password" to TwoFAException.IncorrectPassword()
                )
            ),
            ErrorSignatureFromKey(
                httpCode = 429,
                mapOf(
                    "authorization.too_many_requests" to TwoFAException.PasswordValidationLimitsReached(),
                    "authorization.attempts_exceeded" to TwoFAException.PasswordValidationAttemptsExceeded()
                )
            ),
            ErrorSignatureFromKey(
                httpCode = 409,
                mapOf(
                    "user.public_wallet_exists" to UserHasPublicWalletException()
                )
            )
        ))

    }

    override suspend fun updatePassword(oldPassword: String, newPassword: String) {
        // UpdatePasswordBody receives both strings positionally, so swapping oldPassword and
        // newPassword here would still compile and would send each value in the other's field.
        twoFaApi.updatePassword(UpdatePasswordBody(oldPassword,newPassword)).process(listOf<ErrorSignature>(
            ErrorSignatureFromKey(
                httpCode = 403,
                mapOf(
                    "authorization.incorrect_password" to TwoFAException.IncorrectPassword()
                )
            ),
            ErrorSignatureFromKey(
                httpCode = 422,
                mapOf(
                    "value_error" to TwoFAException.WeakPassword()
                )
            ),
            ErrorSignatureFromKey(
                httpCode = 429,
                mapOf(
                    "authorization.attempts_exceeded" to TwoFAException.PasswordValidationAttemptsExceeded(),
                    "authorization.too_many_requests" to TwoFAException.PasswordValidationLimitsReached()
                )
            )
        ))
    }

    /**
     * Takes the API result as its receiver and forwards it together with the caller's signatures,
     * so changing an error mapping only means editing the list at the call site.
     */
    private suspend fun ApiResult<Unit>.process(
        signatures: List<ErrorSignature>
    ) {
        apiResultProcessor.processWithSignatures(
            result = this,
            signatures = signatures
        )
    }
}
