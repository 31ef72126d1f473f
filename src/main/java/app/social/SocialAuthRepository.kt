package app.social

import us.calrivo.auth.domain.entity.SocialNetworks

/**
 * Both calls are suspending and return an untyped result. In openSession, identity and extra may
 * be null; in register, pass and extra may be null.
 */
internal interface SocialAuthRepository {
    suspend fun openSession(
        network: SocialNetworks,
        externalToken: String,
        identity: String?,
        flag: Boolean,
        extra: String?,
    ): Any

    suspend fun register(
        email: String,
        login: String,
        pass: String?,
        flag: Boolean,
        extra: String?,
    ): Any
}
