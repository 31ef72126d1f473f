/*
 * Serializable holder for a single email string, encoded via kotlinx.serialization.
 */
package us.calrivo.email.add.data

import kotlinx.serialization.Serializable

@Serializable
data class EmailAddBody(val email: String)
