/*
 * Declares the challenge HTTP endpoints as suspend Retrofit calls, together with the Moshi request
 * bodies they send. Each call returns a Retrofit Response, so callers inspect the status code and
 * body themselves rather than catching an exception for non-success replies. Paths are relative to
 * the base URL configured on the Retrofit instance. List calls page through results by passing
 * back a page token.
 */
package us.calrivo.network.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import us.calrivo.network.model.ApiAmount
import us.calrivo.network.model.challenge.ApiChallengeList
import us.calrivo.network.model.challenge.ChallengeResponse
import us.calrivo.network.model.complaint.ApiComplaintTicket
import us.calrivo.network.model.complaint.ApiSubmitComplaintRequest

interface ChallengeApi {

    /**
     * Paging for discover travels in the request body as page_token, unlike the search and author
     * calls, which send it as a query parameter.
     */
    @POST("v3/challenges/discover")
    suspend fun discoverChallenges(
        @Body filteredChallengesRequest: FilteredChallengesRequest,
    ): Response<ApiChallengeList>

    /**
     * Retrofit omits a null query parameter, so a null pageToken sends no page_token at all.
     */
    @GET("v2/challenges/search")
    suspend fun searchChallenges(
        @Query("query") query: String,
        @Query("page_token") pageToken: String?,
    ): Response<ApiChallengeList>

    @GET("v2/challenges/authors/{user_id}/challenges")
    suspend fun getAuthorChallenges(
        @Path("user_id") userId: String,
        @Query("page_token") pageToken: String?,
    ): Response<ApiChallengeList>

    @GET("v2/challenges/{challenge_id}")
    suspend fun getChallenge(
        @Path("challenge_id") id: String,
    ): Response<ChallengeResponse>

    @POST("v2/challenges")
    suspend fun createChallenge(
        @Body createChallengeBody: CreateChallengeBody,
    ): Response<ChallengeResponse>

    @POST("v2/challenges/{challenge_id}/share")
    suspend fun shareChallenge(
        @Path("challenge_id") challengeId: String,
    ): Response<ChallengeResponse>

    @DELETE("v2/challenges/{challenge_id}")
    suspend fun deleteChallenge(
        @Path("challenge_id") id: String,
    ): Response<ChallengeResponse>

    @POST("v2/challenges/{challenge_id}/follow")
    suspend fun followChallenge(
        @Path("challenge_id") id: String,
    ): Response<ChallengeResponse>

    @POST("v2/challenges/{challenge_id}/complaint")
    suspend fun submitComplaint(
        @Path("challenge_id") challengeId: String,
        @Body request: ApiSubmitComplaintRequest,
    ): Response<ApiComplaintTicket>


    /**
     * Encodes as {"filter":{"status":s},"sort":{"parameter":p,"order":o},"page_token":t}, and each
     * of the three top-level values may be null.
     */
    @JsonClass(generateAdapter = true)
    data class FilteredChallengesRequest(
        @Json(name = "filter") val status: StatusFilterNetworkEntity?,
        @Json(name = "sort") val sort: SortTypeNetworkEntity?,
        @Json(name = "page_token") val pageToken: String?,
    )

    @JsonClass(generateAdapter = true)
    data class StatusFilterNetworkEntity(
        @Json(name = "status") val status: String,
    )

    @JsonClass(generateAdapter = true)
    data class SortTypeNetworkEntity(
        @Json(name = "parameter") val parameter: String,
        @Json(name = "order") val order: String,
    )

    /**
     * Property names differ from the wire names; for example, name is sent as challenge_title.
     * Only name and reward are required, while description, location, duration and cardId may be
     * null.
     */
    @JsonClass(generateAdapter = true)
    data class CreateChallengeBody(
        @Json(name = "challenge_title") val name: String,
        @Json(name = "challenge_description") val description: String?,
        @Json(name = "location") val location: Location?,
        @Json(name = "duration") val duration: Duration?,
        @Json(name = "reward") val reward: ApiAmount,
        @Json(name = "card_id") val cardId: String?,
    ) {
        @JsonClass(generateAdapter = true)
        data class Location(
            @Json(name = "longitude") val longitude: Float,
            @Json(name = "latitude") val latitude: Float,
        )

        @JsonClass(generateAdapter = true)
        data class Duration(
            @Json(name = "starting_at") val startingAt: Long,
            @Json(name = "finishing_at") val finishingAt: Long,
        )
    }

    /**
     * A plain class rather than a data class, so it has no equals, hashCode or copy from the data
     * modifier. Its one value is sent under the key CHID.
     */
    @JsonClass(generateAdapter = true)
    class ChangeFollowStateBody(
        @Json(name = "CHID") val challengeId: String,
    )

    /**
     * Response<Unit> means any reply body is discarded, and only the status shows whether the
     * retry succeeded.
     */
    @POST("v2/challenges/{challenge_id}/refill/retry")
    suspend fun retryRefill(
        @Path("challenge_id") challengeId: String,
    ): Response<Unit>
}
