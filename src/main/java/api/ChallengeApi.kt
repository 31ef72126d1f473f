/*
 * Declares the challenge endpoints for Retrofit as suspend calls that return ApiResult rather than
 * throwing. Most paths are v2, and only the filtered discover list is v3. Lists come back as
 * ChallengeListResponse and are paged by an opaque page_token.
 */
package api

import app.network.ApiResult
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import us.calrivo.challenge.data.model.ChallengeListResponse
import us.calrivo.challenge.data.model.ChallengeResponse
import us.calrivo.challenge.data.model.CreateChallengeBody
import us.calrivo.network.api.challenge.FilteredChallengesRequest

/**
 * The challenge endpoints as ChallengeRepositoryImpl calls them, each result wrapped in ApiResult
 * for ApiResultProcessor.
 */
interface ChallengeApi {
    /**
     * Returns Unit, so the caller learns only whether the delete succeeded.
     */
    @DELETE("v2/challenges/{challenge_id}")
    suspend fun delete(@Path("challenge_id") challengeId: String): ApiResult<Unit>

    /**
     * A POST with no body; the response carries the challenge as the server now has it.
     */
    @POST("v2/challenges/{challenge_id}/follow")
    suspend fun follow(@Path("challenge_id") challengeId: String): ApiResult<ChallengeResponse>

    /**
     * Retrofit leaves a null pageToken out of the query string, and page_size is always sent.
     */
    @GET("v2/challenges/authors/{user_id}/challenges")
    suspend fun getByUserId(
        @Path("user_id") userId: String,
        @Query("page_token") pageToken: String?,
        @Query("page_size") pageSize: Int,
    ): ApiResult<ChallengeListResponse>

    @GET("v2/challenges/{challenge_id}")
    suspend fun getById(@Path("challenge_id") challengeId: String): ApiResult<ChallengeResponse>

    /**
     * The share is only counted on the server; nothing is returned.
     */
    @POST("v2/challenges/{challenge_id}/share")
    suspend fun incrementShareCount(@Path("challenge_id") challengeId: String): ApiResult<Unit>

    @POST("v2/challenges")
    suspend fun create(@Body body: CreateChallengeBody): ApiResult<ChallengeResponse>

    /**
     * The filters travel as a JSON body, not as query parameters.
     */
    @POST("v3/challenges/discover")
    suspend fun getBySearchType(@Body body: FilteredChallengesRequest): ApiResult<ChallengeListResponse>

    @POST("v2/challenges/{challenge_id}/refill/retry")
    suspend fun retryRefill(@Path("challenge_id") challengeId: String): ApiResult<Unit>

    /**
     * Unlike getByUserId, this search sends no page_size, so the server chooses the page length.
     */
    @GET("v2/challenges/search")
    suspend fun getByText(
        @Query("query") query: String,
        @Query("page_token") pageToken: String?,
    ): ApiResult<ChallengeListResponse>
}
