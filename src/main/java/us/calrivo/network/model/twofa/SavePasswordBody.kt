/*
 * Serializes one password under the JSON key new_password, not its property name.
 */
package us.calrivo.network.model.twofa

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SavePasswordBody(
    @SerialName("new_password") val password: String,
)
