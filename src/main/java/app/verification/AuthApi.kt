/*
 * Declares Retrofit endpoints for email verification and for the Facebook, Google and VK OAuth
 * callbacks. Every call is a suspend function that takes its headers as a map on each call and
 * returns an ApiResult wrapping VerificationResponse.
 */
package app.verification

import app.network.ApiResult
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query
import us.calrivo.network.api.verification.VerificationResponse
import us.calrivo.network.api.verification.VerifyEmailBody

internal interface AuthApi {

    @POST("v3/auth/email/verify")
    suspend fun verifyEmail(
        @Body verifyEmailBody: VerifyEmailBody,
        @HeaderMap headers: Map<String, String>,
    ): ApiResult<VerificationResponse>

    /**
     * Each OAuth callback sends the provider code as the code query parameter of a GET request;
     * the three differ only in path.
     */
    @GET("v3/auth/oauth/facebook/callback")
    suspend fun facebookCallback(
        @Query("code") code: String,
        @HeaderMap headers: Map<String, String>,
    ): ApiResult<VerificationResponse>

    @GET("v3/auth/oauth/google/callback")
    suspend fun googleCallback(
        @Query("code") code: String,
        @HeaderMap headers: Map<String, String>,
    ): ApiResult<VerificationResponse>

    @GET("v3/auth/oauth/vk/callback")
    suspend fun vkCallback(
        @Query("code") code: String,
        @HeaderMap headers: Map<String, String>,
    ): ApiResult<VerificationResponse>
}
