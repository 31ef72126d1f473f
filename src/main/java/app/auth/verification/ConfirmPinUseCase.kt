/*
 * Checks an entered pin against the stored entry for a user and, on a match, finishes login with
 * two-factor skipped. checkPin reads the entry and resets its attempt counter on success, then
 * calls verify. verify signs up by email or signs in with a social network, passing no password
 * but the user id, and hands the answer and auth method to PerformVerificationUseCase. On a
 * mismatch the counter grows and is saved, or the pin is removed once the limit is hit, and an
 * exception is thrown either way.
 */
package app.auth.verification

import app.auth.entity.AuthMethod2
import app.auth.entity.VerificationAnswerEntity
import app.social.SocialAuthRepository
import app.pincode.domain.PinCodeRepository
import us.calrivo.auth.domain.entity.SocialNetworks
import us.calrivo.twofa.validation.domain.PinValidationException

class ConfirmPinUseCase(
    val confirmLoginRepository: SocialAuthRepository,
    val verificationUseCase: PerformVerificationUseCase,
    private val pinRepository: PinCodeRepository
) {

    @Throws(PinValidationException.InvalidPin::class, PinValidationException.ValidationLimitReached::class)
    suspend fun checkPin(pinCredentials: PinCredentials) {
        val pinCode = pinRepository.getPinCodeEntry(pinCredentials.userId)
        if (pinCode.pinCode == pinCredentials.pinCode) {
            // The reset is saved before verify runs, so a failure during verification still leaves
            // the counter at zero.
            pinRepository.savePinCodeEntry(pinCredentials.userId, pinCode.copy(attempts = 0))
            verify(pinCredentials)
        } else {
            // Example: an entry with 3 attempts and a wrong pin becomes 4, is saved and InvalidPin
            // is thrown; a wrong pin at 4 reaches 5 and takes the removal path instead.
            val updatedPinCode = pinCode.copy(attempts = pinCode.attempts + 1)
            // The fifth failed attempt removes the stored pin
            if (updatedPinCode.attempts == 5) {
                pinRepository.removePin(pinCredentials.userId)
                throw PinValidationException.ValidationLimitReached()
            } else {
                pinRepository.savePinCodeEntry(pinCredentials.userId, updatedPinCode)
                throw PinValidationException.InvalidPin()
            }
        }
    }


    /**
     * Only reached after a matching pin; both vals are assigned exactly once, in each branch of
     * the exhaustive when.
     */
    private suspend fun verify(pinCredentials: PinCredentials) {

        val loginAnswer: VerificationAnswerEntity
        val authMethod: AuthMethod2

        when (pinCredentials) {
            is PinCredentials.EmailPinCredentials -> {
                loginAnswer = confirmLoginRepository.signUp(
                    email = pinCredentials.email,
                    tempToken = pinCredentials.verificationCode,
                    password = null,
                    skip2Fa = true,
                    userId = pinCredentials.userId
                )
                authMethod = AuthMethod2.Email
            }

            is PinCredentials.SocialPinCredentials -> {
                loginAnswer = confirmLoginRepository.signIn(
                    socialNetwork = pinCredentials.socialNetworks,
                    tempToken = pinCredentials.verificationCode,
                    password = null,
                    skip2Fa = true,
                    userId = pinCredentials.userId
                )
                authMethod = pinCredentials.socialNetworks
            }
        }
        verificationUseCase(loginAnswer, authMethod)
    }

    /**
     * Both subtypes carry pinCode and userId, which checkPin needs before it knows the subtype.
     */
    sealed class PinCredentials(
        open val pinCode: String,
        open val userId: String
    ) {
        data class EmailPinCredentials(
            val email: String,
            override val pinCode: String,
            val verificationCode: String,
            override val userId: String,
        ) : PinCredentials(pinCode, userId)

        data class SocialPinCredentials(
            val socialNetworks: SocialNetworks,
            override val pinCode: String,
            val verificationCode: String,
            override val userId: String
        ) : PinCredentials(pinCode, userId)
    }
}
