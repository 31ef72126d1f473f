/*
 * Serializable pair of an email and its code for kotlinx.serialization.
 */
package us.calrivo.email.add.data

import kotlinx.serialization.Serializable

@Serializable
data class VerifyEmailBody(val email: String, val code: String)
