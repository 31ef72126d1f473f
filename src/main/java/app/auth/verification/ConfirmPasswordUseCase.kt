/*
 * Completes a password step of login: the plain password is hashed through the password
 * repository, then sent with the verification code either as an email sign-up or as a
 * social-network sign-in, with two-factor not skipped and no user id. The repository answer and
 * the matching auth method are then handed to PerformVerificationUseCase, so both credential kinds
 * end in one shared verification path. The sealed credential type decides the branch in each when.
 */
package app.auth.verification

import app.auth.entity.AuthMethod2
import password.PasswordRepository
import app.social.SocialAuthRepository
import us.calrivo.auth.domain.entity.SocialNetworks

class ConfirmPasswordUseCase(
    val confirmLoginRepository: SocialAuthRepository,
    private val passwordRepository: PasswordRepository,
    val verificationUseCase: PerformVerificationUseCase
) {

    suspend operator fun invoke(passwordCredentials: PasswordCredentials) {
        // Hashing happens before the branch, so neither repository call receives the plain
        // password.
        val hashedPassword = passwordRepository.hash(passwordCredentials.password)

        val loginAnswer = when (passwordCredentials) {
            is PasswordCredentials.EmailPasswordCredentials -> {
                confirmLoginRepository.signUp(
                    email = passwordCredentials.email,
                    tempToken = passwordCredentials.verificationCode,
                    password = hashedPassword,
                    skip2Fa = false,
                    userId = null,
                )
            }

            is PasswordCredentials.SocialPasswordCredentials -> {
                confirmLoginRepository.signIn(
                    socialNetwork = passwordCredentials.socialNetworks,
                    tempToken = passwordCredentials.verificationCode,
                    password = hashedPassword,
                    skip2Fa = false,
                    userId = null,
                )
            }
        }
        // Same split as above: email maps to AuthMethod2.Email, while a social login reports its
        // own network as the method.
        val authMethod = when (passwordCredentials) {
            is PasswordCredentials.EmailPasswordCredentials -> AuthMethod2.Email
            is PasswordCredentials.SocialPasswordCredentials -> passwordCredentials.socialNetworks
        }
        verificationUseCase(loginAnswer, authMethod)
    }

    /**
     * The shared password property lets invoke hash before knowing which subtype it has.
     */
    sealed class PasswordCredentials(open val password: String) {
        data class EmailPasswordCredentials(
            val email: String,
            override val password: String,
            val verificationCode: String,
        ) : PasswordCredentials(password)

        data class SocialPasswordCredentials(
            val socialNetworks: SocialNetworks,
            override val password: String,
            val verificationCode: String,
        ) : PasswordCredentials(password)
    }
}
