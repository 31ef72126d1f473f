/*
 * Holds the tokens, an optional user id and a new-account flag from a verification answer, mapped
 * to snake_case JSON keys.
 */
package us.calrivo.network.model

import com.squareup.moshi.JsonClass

import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class VerificationAnswerResponse(
	@Json(name = "access_token") val accessToken: String,
	@Json(name = "refresh_token") val refreshToken: String,
	@Json(name = "user_id") val userId: String?,
	@Json(name = "is_new") val isNew: Boolean
)
