/*
 * Requests an auth challenge from the API and maps the response into ScryptParams through the
 * shared result processor.
 */
package social.auth.data

import app.auth2.AuthChallengeApi
import apiprocessor.ApiResultProcessor
import apiprocessor.ErrorSignatureFromCode
import apiprocessor.ErrorSignatureFromKey
import us.calrivo.entity.exceptions.CommonException
import app.social.SessionChecker
import app.auth.entity.ScryptParams

internal class ScryptParamsRepositoryImpl(
    private val scryptApi: AuthChallengeApi,
    private val apiResultProcessor: ApiResultProcessor,
) : SessionChecker {

    /**
     * Any 403 maps to AuthorizationException by status code alone. A 401 maps to it only when its
     * error key is authorization.invalid or authorization.expired, and other 401 keys are left to
     * the processor. The !! throws if the result is null.
     */
    override suspend fun get(): ScryptParams =
        apiResultProcessor.processAndMap(
            scryptApi.requestChallenge(),
            ScryptParamsMapper(),
            listOf(
                ErrorSignatureFromCode(
                    403,
                    exception = CommonException.AuthorizationException(),
                ),
                ErrorSignatureFromKey(
                    401,
                    errorsMessageToException = mapOf(
                        "authorization.invalid" to CommonException.AuthorizationException(),
                        "authorization.expired" to CommonException.AuthorizationException(),
                    ),
                ),
            ),
        )!!
}
