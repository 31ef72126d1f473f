/*
 * Records one video view: a mixin string, the open and show timestamps, and the viewing duration
 * in milliseconds.
 */
package us.calrivo.network.request.media.view

import kotlinx.datetime.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ViewVideoRequest(
    @SerialName("view_mixin")
    val viewMixin: String,
    @SerialName("opened_at")
    val openedAt: Instant,
    @SerialName("showed_at")
    val showedAt: Instant,
    @SerialName("duration_view_ms")
    val durationViewMs: Long
)
