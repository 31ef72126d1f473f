/*
 * Serializes the old and new passwords together under the JSON keys old_password and new_password.
 */
package us.calrivo.network.model.twofa

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UpdatePasswordBody(
    @SerialName("old_password") val oldPassword: String,
    @SerialName("new_password") val newPassword: String,
)
