/*
 * Serializable body pairing a phone number with an AuthType, plus an optional hash that defaults
 * to null.
 */
package us.calrivo.network.api.phonelogin

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import us.calrivo.entity.auth.AuthType

@Serializable
data class RequestCodeBody(
	@SerialName("phone_number") val number: String,
	@SerialName("auth_type") val authType: AuthType,
	@SerialName("hash") val hash: String? = null,
)
