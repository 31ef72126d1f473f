package app.social

import app.auth.entity.VerificationAnswerEntity
import us.calrivo.auth.domain.entity.SocialNetworks

/**
 * Confirms a sign-in: signIn with a social network's code, signUp with an email and its code. The
 * password (or 2FA id) travels as a header; skip2Fa with a user id marks a pin-code sign-in.
 */
interface SocialAuthRepository {
    suspend fun signIn(
        socialNetwork: SocialNetworks,
        tempToken: String,
        password: String?,
        skip2Fa: Boolean,
        userId: String?,
    ): VerificationAnswerEntity

    suspend fun signUp(
        email: String,
        tempToken: String,
        password: String?,
        skip2Fa: Boolean,
        userId: String?,
    ): VerificationAnswerEntity
}
