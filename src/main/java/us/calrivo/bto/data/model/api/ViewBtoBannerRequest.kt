/*
 * Reports how a banner view ended; fetched_at and showed_at may be null, while duration_view_ms is
 * a required millisecond count.
 */
package us.calrivo.bto.data.model.api

import kotlinx.datetime.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ViewBtoBannerRequest(
    val id: String,
    @SerialName("view_end_reason")
    val viewEndReason: ViewBannerFinishedReasonRequest,
    @SerialName("fetched_at")
    val fetchedAt: Instant?,
    @SerialName("showed_at")
    val showedAt: Instant?,
    @SerialName("duration_view_ms")
    val durationViewMs: Long,
)
