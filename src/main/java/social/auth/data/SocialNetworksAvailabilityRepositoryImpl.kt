package social.auth.data

import apiprocessor.ApiResultProcessor
import auth.AuthApi
import app.social.SessionRefresher

class SocialNetworksAvailabilityRepositoryImpl(
    private val socialNetworkAuthApi: AuthApi,
    private val apiResultProcessor: ApiResultProcessor,
) : SessionRefresher {
    override suspend fun getAvailableNetworksList(): Result<SocNetAvailability> {
        // source.data may be null. The safe calls pass null into adaptVk and adapt instead of
        // failing here, so each network gets its own flag.
        return apiResultProcessor.processAndMap(
            socialNetworkAuthApi.getAvailableNetworks(),
            { source ->
                SocNetAvailability(
                    vk = source.data?.vkAuth.adaptVk,
                    google = source.data?.googleAuth.adapt,
                    facebook = source.data?.facebookAuth.adapt,
                )
            },
            emptyList(),
        )
    }
}
