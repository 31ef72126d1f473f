/*
 * Decodes one banner from JSON; display_date is an ISO date string and duration_sec may hold
 * fractional seconds.
 */
package us.calrivo.bto.data.model.api

import kotlinx.datetime.LocalDate
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BtoBannerResponse(
    val id: String,
    @SerialName("display_date")
    val displayDate: LocalDate,
    @SerialName("duration_sec")
    val durationSec: Double,
    val url: String,
)
