/*
 * Declares the paid-challenge charge call and its JSON shapes. Moshi adapters are generated for
 * both data classes, with the @Json names giving the wire keys.
 */
package us.calrivo.network.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface PaidChallengeApi {

    /** Вернет URL для перехода на оплату */
    @POST("v2/challenges/{challenge_id}/charge")
    suspend fun charge(@Path("challenge_id") challengeId: String,
                       @Body chargeBody: ChargeBody): Response<ChargeResponse>

    /**
     * Sent as the request body, and all three fields are required non-null strings.
     */
    @JsonClass(generateAdapter = true)
    data class ChargeBody(
            @Json(name = "success_url")
            val successUrl: String,
            @Json(name = "fail_url")
            val failUrl: String,
            @Json(name = "card_id")
            val cardId: String
    )

    /**
     * The wire key charge_link is read into chargeUrl.
     */
    @JsonClass(generateAdapter = true)
    data class ChargeResponse(
            @Json(name = "charge_link")
            val chargeUrl: String
    )
}
