/*
 * Describes where a view came from: a required view source and an optional recommendation id.
 */
package us.calrivo.network.request.media.view

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ViewSourceInfoRequest(
    @SerialName("view_source")
    val viewSource: String,
    @SerialName("recommendation_id")
    val recommendationId: String?
)
