/*
 * Maps the JSON key "phone_number" onto the Kotlin property named number.
 */
package us.calrivo.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RequestSmsResponse(

    @SerialName("phone_number")
    val number: String,
)
