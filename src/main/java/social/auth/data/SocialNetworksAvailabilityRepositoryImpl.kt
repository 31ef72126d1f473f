/*
 * Asks the server which social login networks are available and maps them to the app's
 * SocialNetworks values through ApiResultProcessor. The method never returns null: a null result
 * from the processor becomes an empty list.
 */
package social.auth.data

import apiprocessor.ApiResultProcessor
import auth.AuthApi
import app.social.SessionRefresher
import us.calrivo.auth.domain.entity.SocialNetworks
import us.calrivo.network.model.social.SocialNetworkType

class SocialNetworksAvailabilityRepositoryImpl(
    private val socialNetworkAuthApi: AuthApi,
    private val apiResultProcessor: ApiResultProcessor,
) : SessionRefresher {
    override suspend fun getAvailableNetworksList(): List<SocialNetworks> {
        // Networks the app does not know (UNKNOWN) are left out; a response without a body gives
        // an empty list.
        return apiResultProcessor.processAndMap(
            socialNetworkAuthApi.getAvailableNetworks(),
            { source ->
                source?.available.orEmpty().mapNotNull { type ->
                    when (type) {
                        // Because the when produces a value, it must cover every
                        // SocialNetworkType, so a new type needs a mapping here. For example, VK,
                        // UNKNOWN and GOOGLE yield Vk and Google.
                        SocialNetworkType.VK -> SocialNetworks.Vk
                        SocialNetworkType.GOOGLE -> SocialNetworks.Google
                        SocialNetworkType.FACEBOOK -> SocialNetworks.Facebook
                        SocialNetworkType.UNKNOWN -> null
                    }
                }
            },
            emptyList(),
        ).orEmpty()
    }
}
