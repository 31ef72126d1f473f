package app.social

import us.calrivo.auth.domain.entity.SocialNetworks

/**
 * Starts a login for the given network.
 */
internal interface SocialLogin {
    suspend fun login(network: SocialNetworks)
}
