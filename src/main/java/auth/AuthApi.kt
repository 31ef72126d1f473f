/*
 * Declares a Retrofit service for the v3 auth endpoints. Each suspending GET returns an ApiResult
 * around its response model, and the paths resolve against the client's base URL. The Google, VK
 * and Facebook login calls share one redirect URL response type.
 */
package auth

import retrofit2.http.GET
import app.network.ApiResult
import us.calrivo.auth.data.model.AuthFeatureTogglesResponse
import us.calrivo.auth.data.model.SocialAuthRedirectUrlResponse
import us.calrivo.auth.data.model.SocialNetworksResponse

interface AuthApi {

    @GET("v3/auth/available")
    suspend fun getAvailableNetworks(): ApiResult<SocialNetworksResponse>

    @GET("v3/auth/oauth/google/login")
    suspend fun getGoogleLoginUrl(): ApiResult<SocialAuthRedirectUrlResponse>

    @GET("v3/auth/feature-toggles")
    suspend fun getFeatureToggles(): ApiResult<AuthFeatureTogglesResponse>

    @GET("v3/auth/oauth/vk/login")
    suspend fun getVkLoginUrl(): ApiResult<SocialAuthRedirectUrlResponse>

    @GET("v3/auth/oauth/facebook/login")
    suspend fun getFacebookLoginUrl(): ApiResult<SocialAuthRedirectUrlResponse>
}
