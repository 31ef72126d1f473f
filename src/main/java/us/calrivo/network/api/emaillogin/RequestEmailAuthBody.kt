package us.calrivo.network.api.emaillogin

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Asks the server to mail a sign-in code to [email]; [hash] is the client's scrypt hash, null when
 * it could not be made.
 */
@Serializable
data class RequestEmailAuthBody(
    @SerialName("email") val email: String,
    @SerialName("hash") val hash: String? = null,
)
