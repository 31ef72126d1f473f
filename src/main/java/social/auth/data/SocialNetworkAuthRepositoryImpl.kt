package social.auth.data

import apiprocessor.ApiResultProcessor
import auth.AuthApi
import app.social.SocialLogin
import us.calrivo.auth.domain.entity.SocialNetworks

class SocialNetworkAuthRepositoryImpl(
    private val api: AuthApi,
    private val apiResultProcessor: ApiResultProcessor,
) : SocialLogin {
    /**
     * The when covers every SocialNetworks value, so adding a network won't compile until its URL
     * endpoint is mapped here.
     */
    override suspend fun fetchSocialNetworkUrl(networks: SocialNetworks): String {
        val urlResult = when (networks) {
            SocialNetworks.Vk -> api.getVkLoginUrl()
            SocialNetworks.Google -> api.getGoogleLoginUrl()
            SocialNetworks.Facebook -> api.getFacebookLoginUrl()
        }
        // Only the redirect URL is kept from the response; a response without a body never
        // produces a URL here.
        return requireNotNull(apiResultProcessor.processAndMap(
            urlResult,
            { requireNotNull(it).redirectUrl },
            emptyList(),
        ))
    }
}
