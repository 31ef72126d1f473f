/*
 * Signs a user in with a social network's temporary token, runs the shared post-login steps and
 * picks the screen to show next. The network name is turned into a SocialNetworks value, which is
 * passed both to the sign-in call and to PerformVerificationUseCase as the auth method.
 */
package app.auth.verification

import app.social.SocialAuthRepository
import app.pin3.IsPinEnabledUseCase
import us.calrivo.auth.domain.entity.SocialNetworks
import us.calrivo.entity.auth.NextStep

class PerformSocialNetworkVerificationUseCase(
    private val confirmLoginRepository: SocialAuthRepository,
    private val verificationUseCase: PerformVerificationUseCase,
    private val isPinEnabledUseCase: IsPinEnabledUseCase,
) {
    data class Result(
        val nextStep: NextStep,
        val userId: String,
        val isRegistration: Boolean,
    )

    suspend operator fun invoke(token: String, networkName: String): Result {
        val socialNetworks = SocialNetworks.fromValue(networkName)
        val verificationData = confirmLoginRepository.signIn(
            socialNetwork = socialNetworks,
            tempToken = token,
            password = null,
            skip2Fa = false,
            userId = null,
        )

        verificationUseCase.invoke(verificationData, socialNetworks)

        /**
         * The PIN check runs only when 2FA is required, because the && stops early. A login
         * without 2FA never queries the PIN setting.
         */
        val pinAuthEnabled = verificationData.is2FARequired &&
                isPinEnabledUseCase(verificationData.userId)

        /**
         * The order of the branches decides the step. For example, a new user who needs 2FA gets
         * TWO_FA or PIN_CODE rather than ASK_PHONE, while isRegistration still reports true.
         */
        return Result(nextStep = when {
            pinAuthEnabled -> NextStep.PIN_CODE
            verificationData.is2FARequired -> NextStep.TWO_FA
            verificationData.isNew -> NextStep.ASK_PHONE
            else -> NextStep.HOME
        }, userId = verificationData.userId, isRegistration = verificationData.isNew)
    }
}
