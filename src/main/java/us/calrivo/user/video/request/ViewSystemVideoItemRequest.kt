/*
 * One view record as JSON with snake_case keys: a mixin label, open and show instants, and a
 * millisecond duration.
 */
package us.calrivo.user.video.request

import kotlinx.datetime.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ViewSystemVideoItemRequest(
    @SerialName("view_mixin") val viewMixin: String,
    @SerialName("opened_at") val openedAt: Instant,
    @SerialName("showed_at") val showedAt: Instant,
    @SerialName("duration_view_ms") val durationViewMs: Long,
)
