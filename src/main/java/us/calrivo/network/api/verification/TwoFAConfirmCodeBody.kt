/*
 * Serializable body sending the code under the key verification_code, not code as in
 * AddPhoneConfirmCodeBody; the phone number is optional.
 */
package us.calrivo.network.api.verification

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TwoFAConfirmCodeBody(
	@SerialName("verification_code") val verificationCode: String,
	@SerialName("phone_number")
	val phoneNumber: String? = null
)
