/*
 * Serializable body sending a verification code under the key code; the phone number is optional
 * and null by default.
 */
package us.calrivo.network.api.verification

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AddPhoneConfirmCodeBody(
	@SerialName("code") val verificationCode: String,
	@SerialName("phone_number")
	val phoneNumber: String? = null
)
