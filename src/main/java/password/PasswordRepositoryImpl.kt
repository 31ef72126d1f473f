package password

import apiprocessor.ApiResultProcessor
import apiprocessor.ErrorSignatureFromKey
import app.verification.TwoFaApi
import us.calrivo.entity.exceptions.TwoFAException
import us.calrivo.network.model.twofa.PasswordBody

/**
 * The server checks the password and answers with a 2FA id; that id, not the password, is what
 * the sign-in calls carry afterwards. A wrong password and the two rate limits become the
 * TwoFAExceptions the screens tell apart.
 */
internal class PasswordRepositoryImpl(
    private val twoFaApi: TwoFaApi,
    private val apiResultProcessor: ApiResultProcessor,
) : PasswordRepository {

    override suspend fun hash(password: String): String =
        apiResultProcessor.processAndMap(
            twoFaApi.verifyPassword(PasswordBody(password = password)),
            { requireNotNull(it).id2fa },
            listOf(
                ErrorSignatureFromKey(
                    httpCode = 403,
                    mapOf("authorization.incorrect_password" to TwoFAException.IncorrectPassword())
                ),
                ErrorSignatureFromKey(
                    httpCode = 429,
                    mapOf(
                        "authorization.too_many_requests" to TwoFAException.PasswordValidationLimitsReached(),
                        "authorization.attempts_exceeded" to TwoFAException.PasswordValidationAttemptsExceeded()
                    )
                ),
            )
        )!!
}
