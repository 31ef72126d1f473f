/*
 * Serializable payload naming where a view came from, with snake_case JSON keys; recommendationId
 * may be null.
 */
package us.calrivo.user.video.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ViewSourceInfoRequest(
    @SerialName("view_source") val viewSource: String,
    @SerialName("recommendation_id") val recommendationId: String?,
)
