/*
 * Declares the Retrofit call that posts a phone number, a code and an auth type to verify a phone
 * sign-in, returning the result wrapped in ApiResult.
 */
package us.calrivo.network.api

import us.calrivo.entity.auth.AuthType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.network.ApiResult
import retrofit2.http.Body
import retrofit2.http.POST
import us.calrivo.network.model.VerificationAnswerResponse

interface PhoneConfirmApi {

    /**
     * Serialized by PhoneConfirmApi_VerifyCodeBodyJsonAdapter, which requires all three fields.
     */
    @JsonClass(generateAdapter = true)
    class VerifyCodeBody(
        @Json(name = "phone_number")
        val phoneNumber: String,
        @Json(name = "code")
        val code: String,
        @Json(name = "auth_type")
        val authType: AuthType
    )

    @POST("v3/auth/phone/verify")
    suspend fun verifyCode(@Body verifyCodeBody: VerifyCodeBody): ApiResult<VerificationAnswerResponse>
}
