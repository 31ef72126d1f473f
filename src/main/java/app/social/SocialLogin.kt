package app.social

import us.calrivo.auth.domain.entity.SocialNetworks

/**
 * Starts a login for the given network.
 */
interface SocialLogin {
    suspend fun login(network: SocialNetworks)
}
