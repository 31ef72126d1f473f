/*
 * Serializable storage form of a phone verification request, keeping the number and the request
 * time as epoch milliseconds.
 */
package us.calrivo.auth.data

import kotlinx.serialization.Serializable
import verification.PhoneVerificationRequest

@Serializable
internal data class PhoneVerificationRequestResultStorageModel(
	val number: String,
	val timeOfRequest: Long
) {
	constructor(
		entity: PhoneVerificationRequest
	) : this(entity.phoneNumber, entity.timeOfRequest.toEpochMilliseconds())
}
