/*
 * Serializes one password, using the property name password as its JSON key.
 */
package us.calrivo.network.model.twofa

import kotlinx.serialization.Serializable

@Serializable
data class PasswordBody(
    val password: String
)
