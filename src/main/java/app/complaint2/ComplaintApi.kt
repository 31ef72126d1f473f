/*
 * Retrofit endpoints for complaints, each a suspend call whose outcome comes wrapped in ApiResult
 * instead of thrown. For each target kind (user, challenge, media, comment) one GET returns the
 * selectable complaint options and one POST files a complaint against an id in the path, returning
 * a ticket. Ads follow their own v3 feed paths, with no target id and a separate request type.
 * Option lists all share ComplaintOptionResponse, so callers can map them the same way.
 */
package app.complaint2

import app.network.ApiResult
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import us.calrivo.report.data.model.ComplaintOptionResponse
import us.calrivo.report.data.model.ComplaintTicketResponse
import us.calrivo.report.data.model.SubmitAdsComplaintRequest
import us.calrivo.report.data.model.SubmitComplaintRequest

interface ComplaintApi {

    @GET("v2/settings/complaint-options/user")
    suspend fun getUserComplaintOptions(): ApiResult<List<ComplaintOptionResponse>>

    @GET("v2/settings/complaint-options/challenge")
    suspend fun getChallengeComplaintOptions(): ApiResult<List<ComplaintOptionResponse>>

    @GET("v2/settings/complaint-options/media")
    suspend fun getMediaComplaintOptions(): ApiResult<List<ComplaintOptionResponse>>

    @GET("v2/settings/complaint-options/comment")
    suspend fun getCommentComplaintOptions(): ApiResult<List<ComplaintOptionResponse>>

    /**
     * This is a POST with no body, unlike the other option lookups, which are GETs.
     */
    @POST("v3/feed/get_ads_complaint_reasons_v1")
    suspend fun getAdsComplaintReasons(): ApiResult<List<ComplaintOptionResponse>>

    /**
     * The id is put into the path segment by Retrofit, which URL-encodes it by default; the body
     * holds the complaint itself.
     */
    @POST("v2/users/{user_id}/complaint")
    suspend fun submitUserComplaint(
        @Path("user_id") userId: String,
        @Body request: SubmitComplaintRequest,
    ): ApiResult<ComplaintTicketResponse>

    @POST("v2/challenges/{challenge_id}/complaint")
    suspend fun submitChallengeComplaint(
        @Path("challenge_id") challengeId: String,
        @Body request: SubmitComplaintRequest,
    ): ApiResult<ComplaintTicketResponse>

    @POST("v2/media/{media_id}/complaint")
    suspend fun submitMediaComplaint(
        @Path("media_id") mediaId: String,
        @Body request: SubmitComplaintRequest,
    ): ApiResult<ComplaintTicketResponse>

    @POST("v2/media/comments/{comment_id}/complaint")
    suspend fun submitCommentComplaint(
        @Path("comment_id") commentId: String,
        @Body request: SubmitComplaintRequest,
    ): ApiResult<ComplaintTicketResponse>

    /**
     * No id in the path: the ad being reported has to be described inside
     * SubmitAdsComplaintRequest.
     */
    @POST("v3/feed/create_ads_complaint_v1")
    suspend fun submitAdsComplaint(@Body request: SubmitAdsComplaintRequest): ApiResult<ComplaintTicketResponse>
}
