/*
 * Serializable host and static CDN settings; the JSON key for staticCdn is static_cdn.
 */
package us.calrivo.repositoryandroid

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ApiSettings(
    val host: String,
    @SerialName("static_cdn") val staticCdn: String,
)
