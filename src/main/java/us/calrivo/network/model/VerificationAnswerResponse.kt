package us.calrivo.network.model

import com.squareup.moshi.JsonClass

import wk.JsonName

/**
 * user_id is the only optional field; the other three must be present and non-null.
 */
@JsonClass(generateAdapter = true)
data class VerificationAnswerResponse(
	@JsonName(name = "access_token") val accessToken: String,
	@JsonName(name = "refresh_token") val refreshToken: String,
	@JsonName(name = "user_id") val userId: String?,
	@JsonName(name = "is_new") val isNew: Boolean
)
