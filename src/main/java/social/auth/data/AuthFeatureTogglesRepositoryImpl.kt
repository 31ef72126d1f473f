/*
 * Fetches the auth feature toggles from the API and maps the response into an
 * AuthFeatureTogglesEntity through the shared result processor.
 */
package social.auth.data

import apiprocessor.ApiResultProcessor
import auth.AuthApi
import app.social.TokenSource
import app.auth.entity.AuthFeatureTogglesEntity

internal class AuthFeatureTogglesRepositoryImpl(
    private val socialNetworkAuthApi: AuthApi,
    private val apiResultProcessor: ApiResultProcessor,
) : TokenSource {

    /**
     * No error signatures are passed, and a null result from the processor makes the !! throw.
     */
    override suspend fun getFeatureToggles(): AuthFeatureTogglesEntity =
        apiResultProcessor.processAndMap(
            result = socialNetworkAuthApi.getFeatureToggles(),
            transform = AuthFeatureTogglesMapper(),
            signatures = emptyList(),
        )!!
}
