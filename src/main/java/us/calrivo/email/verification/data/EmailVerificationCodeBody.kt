/*
 * JSON request body that sends the entered code under the verification_code key.
 */
package us.calrivo.email.verification.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class EmailVerificationCodeBody(
  @SerialName("verification_code") val code: String
)
