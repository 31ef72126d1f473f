/*
 * Serializable body with a required AuthType and a phone number that defaults to null.
 */
package us.calrivo.network.api.verification

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import us.calrivo.entity.auth.AuthType

@Serializable
data class RequestCodeBody(
	@SerialName("auth_type") val authType: AuthType,
	@SerialName("phone_number")
	val phoneNumber: String? = null
)
