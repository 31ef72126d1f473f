/*
 * Serializable request body that sends a phone number, the code received and an AuthType under
 * snake_case JSON keys.
 */
package us.calrivo.network.api.verification

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import us.calrivo.entity.auth.AuthType

@Serializable
data class VerifyPhoneBody(

    @SerialName("phone_number")
    val phoneNumber: String,

    @SerialName("code")
    val code: String,

    @SerialName("auth_type")
    val authType: AuthType,
)
