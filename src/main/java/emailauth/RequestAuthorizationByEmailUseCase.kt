/*
 * Starts email authorization by getting a hash from the scrypt hash use case and sending it with
 * the email through the value fetcher.
 */
package emailauth

import sources.ValueFetcher
import app.auth.verification.ScryptAuthHashUseCase

class RequestAuthorizationByEmailUseCase(
    private val requestEmailAuthRepository: ValueFetcher,
    private val getScryptHashUseCase: ScryptAuthHashUseCase
) {
    suspend operator fun invoke(email: String) {
        val hash = getScryptHashUseCase.hashPassword()
        requestEmailAuthRepository.fetch(email, hash)
    }
}
