package social.auth.data

import app.auth.entity.VerificationAnswerEntity
import us.calrivo.network.api.verification.VerificationResponse

/**
 * Turns the server's verification answer into the session data; a missing 2FA flag means none is
 * required.
 */
internal class ConfirmLoginSignUpMapper : (VerificationResponse?) -> VerificationAnswerEntity {
    override fun invoke(response: VerificationResponse?): VerificationAnswerEntity {
        val body = requireNotNull(response)
        return VerificationAnswerEntity(
            accessToken = body.accessToken,
            refreshToken = body.refreshToken,
            userId = body.userId,
            isNew = body.isNew,
            is2FARequired = body.is2FARequired ?: false,
        )
    }
}
