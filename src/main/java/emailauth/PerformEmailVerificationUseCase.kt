/*
 * Completes an email sign-in: it sends the email and code to the social auth repository, passes
 * that result to the shared verification use case tagged as email, then turns the 2FA, PIN and
 * new-user flags into the next screen.
 */
package emailauth

import app.auth.entity.AuthMethod2
import app.social.SocialAuthRepository
import app.pin3.IsPinEnabledUseCase
import us.calrivo.entity.auth.NextStep
import app.auth.verification.PerformVerificationUseCase

class PerformEmailVerificationUseCase(
    private val confirmLoginRepository: SocialAuthRepository,
    private val verificationUseCase: PerformVerificationUseCase,
    private val isPinEnabledUseCase: IsPinEnabledUseCase
) {
    data class Arguments(
        val code: String, val email: String
    )

    data class Result(
        val nextStep: NextStep, val userId: String?, val isRegistration: Boolean
    )


    suspend operator fun invoke(arguments: Arguments): Result {
        val verificationResult = confirmLoginRepository.signUp(arguments.email, arguments.code, null, false, null)
        verificationUseCase(verificationResult, AuthMethod2.Email)
        // The PIN step is only offered when a second factor is required
        val showPin = verificationResult.is2FARequired && isPinEnabledUseCase(verificationResult.userId)
        /**
         * Branch order sets priority: a new user who needs 2FA and has PIN enabled gets PIN_CODE,
         * not ASK_PHONE, so isNew only matters when no 2FA is required.
         */
        val nextStep = when {
            showPin -> NextStep.PIN_CODE
            verificationResult.is2FARequired -> NextStep.TWO_FA
            verificationResult.isNew -> NextStep.ASK_PHONE
            else -> NextStep.HOME
        }
        /**
         * isRegistration copies isNew whichever step was chosen.
         */
        return Result(nextStep, verificationResult.userId, verificationResult.isNew)
    }
}
