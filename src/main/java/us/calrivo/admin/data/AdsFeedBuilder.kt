/*
 * Serializable payload listing Android app version strings under skip_andro_app_versions.
 */
package us.calrivo.admin.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AdsFeedBuilder(
    @SerialName("skip_andro_app_versions")
    val skipVersions: List<String>
)
