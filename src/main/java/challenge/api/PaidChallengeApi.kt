package challenge.api

import app.network.ApiResult
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import us.calrivo.challenge.data.model.ChargeBody
import us.calrivo.challenge.data.model.ChargeResponse

/**
 * The paid-challenge charge call as ChargeChallengeRepositoryImpl makes it: the reply carries the
 * payment page to open.
 */
interface PaidChallengeApi {
    @POST("v2/challenges/{challenge_id}/charge")
    suspend fun charge(
        @Path("challenge_id") challengeId: String,
        @Body chargeBody: ChargeBody,
    ): ApiResult<ChargeResponse>
}
