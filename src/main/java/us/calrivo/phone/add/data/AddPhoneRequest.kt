/*
 * Serializable request body carrying one phone number under the key phone_number.
 */
package us.calrivo.phone.add.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AddPhoneRequest(
    @SerialName("phone_number")
    val phoneNumber: String,
)
