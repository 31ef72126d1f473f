/*
 * Request body pairing an email with a code; field names serialize unchanged.
 */
package us.calrivo.network.api.verification

import kotlinx.serialization.Serializable

@Serializable
internal data class VerifyEmailBody(
    val email: String,
    val code: String,
)
