/*
 * Decodes one string identifier from the JSON field id_2fa.
 */
package us.calrivo.network.api.verification

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class VerificationPasswordResponse(

    @SerialName("id_2fa")
    val id2fa: String
)
