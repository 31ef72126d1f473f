/*
 * Deserializes a response whose single required field, phone_masked, becomes maskedPhone.
 */
package us.calrivo.network.api.verification

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AddPhoneVerificationResponse(
	@SerialName("phone_masked") val maskedPhone: String,
)
