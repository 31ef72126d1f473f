package app.social

import us.calrivo.auth.domain.entity.SocialNetworks

/**
 * Lists the social networks the server currently offers for sign-in.
 */
fun interface SessionRefresher {
    suspend fun getAvailableNetworksList(): List<SocialNetworks>
}
