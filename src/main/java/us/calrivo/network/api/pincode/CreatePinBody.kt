/*
 * Serializable request body that sends one public key under the JSON field public_key.
 */
package us.calrivo.network.api.pincode

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class CreatePinBody (

    @SerialName("public_key")
    val publicKey: String,
)
