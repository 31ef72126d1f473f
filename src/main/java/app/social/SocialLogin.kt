package app.social

import us.calrivo.auth.domain.entity.SocialNetworks

/**
 * Gives the address of the given network's sign-in page, where the social login starts.
 */
interface SocialLogin {
    suspend fun fetchSocialNetworkUrl(networks: SocialNetworks): String
}
