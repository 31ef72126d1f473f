/*
 * Declares the Retrofit call that asks the server to send a sign-in code to a phone number for a
 * given auth type.
 */
package us.calrivo.network.api

import us.calrivo.entity.auth.AuthType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.network.ApiResult
import retrofit2.http.Body
import retrofit2.http.POST
import us.calrivo.network.model.RequestSmsResponse

interface PhoneLoginApi {

    /**
     * Its generated adapter requires both fields when parsing.
     */
    @JsonClass(generateAdapter = true)
    data class RequestCodeBody(
        @Json(name = "phone_number")
        val number: String,
        @Json(name = "auth_type")
        val authType: AuthType
    )

    @POST("v3/auth/phone")
    suspend fun requestCode(@Body requestCodeBody: RequestCodeBody): ApiResult<RequestSmsResponse>
}
