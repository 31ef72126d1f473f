package social.auth.data

import apiprocessor.ApiResultProcessor
import auth.AuthApi
import app.social.TokenSource

internal class AuthFeatureTogglesRepositoryImpl(
    private val socialNetworkAuthApi: AuthApi,
    private val apiResultProcessor: ApiResultProcessor,
) : TokenSource {

    /**
     * On a failed call this goes through apiResultProcessor with an empty list of error
     * signatures, so no response maps to a feature-specific exception.
     */
    override suspend fun getFeatureToggles() =
        apiResultProcessor.processAndMap(
            apiResult = socialNetworkAuthApi.getFeatureToggles(),
            mapper = AuthFeatureTogglesMapper(),
            emptyList(),
        )
}
