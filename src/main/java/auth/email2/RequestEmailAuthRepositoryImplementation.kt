/*
 * Requests an email sign-in code by sending the email and hash to the auth API, then passes the
 * raw result and a table of error signatures to the shared processor. Each signature pairs an HTTP
 * status with server error keys, each mapped to a domain exception.
 */
package auth.email2

import app.auth.api.EmailAuthApi
import apiprocessor.ApiResultProcessor
import apiprocessor.ErrorSignatureFromKey
import sources.ValueFetcher
import us.calrivo.auth.domain.entity.AccountDeletedException
import us.calrivo.auth.domain.entity.EmailException
import us.calrivo.entity.exceptions.RequestVerificationAttemptsLimitReachedException
import us.calrivo.entity.exceptions.RequestVerificationLimitReachedException
import us.calrivo.network.api.emaillogin.RequestEmailAuthBody

class RequestEmailAuthRepositoryImplementation(
	val apiResultProcessor: ApiResultProcessor,
	val requestEmailAuthApi: EmailAuthApi
) : ValueFetcher {

	override suspend fun fetch(email: String, hash: String) {
		val data = RequestEmailAuthBody(email, hash)
		val apiResult = requestEmailAuthApi.requestEmailAuth(data)
		// Keys are grouped by status: 403 covers a deleted account, the code lifetime limit and a
		// banned email; 422 a malformed email; 429 too many code requests.
		val errorSignatures = listOf(
			ErrorSignatureFromKey(
				403, mapOf(
					"authorization.account_deleted" to
						AccountDeletedException(),
					"verification_code.lifetime" to
						RequestVerificationLimitReachedException(),
					"authorization.email_ban" to
						EmailException.EmailBannedException
				)
			),
			ErrorSignatureFromKey(
				422, mapOf(
					"value_error.email" to
						EmailException.InvalidEmailException
				)
			),
			ErrorSignatureFromKey(
				429, mapOf(
					"verification_code.request_limit_reached" to
						RequestVerificationAttemptsLimitReachedException()
				)
			)
		  )
		return apiResultProcessor.processWithSignatures(
		  apiResult,
		  errorSignatures
		)
	}
}
