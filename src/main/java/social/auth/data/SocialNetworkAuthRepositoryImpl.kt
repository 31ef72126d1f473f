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
    override suspend fun getUrl(networks: SocialNetworks): Result<SocialLoginUrl> {
        val urlResult = when (networks) {
            SocialNetworks.Vk -> api.getVkLoginUrl()
            SocialNetworks.Google -> api.getGoogleLoginUrl()
            SocialNetworks.Facebook -> api.getFacebookLoginUrl()
        }
        // Only authUrl is kept from the response. requireData runs inside the mapper, so a
        // response without data never produces a URL here.
        return apiResultProcessor.processAndMap(
            urlResult,
            { SocialLoginUrl(it.requireData().authUrl) },
            emptyList(),
        )
    }
}
