/*
 * Holds a single required ticket id, read from the JSON key ticket_id.
 */
package us.calrivo.network.model.complaint

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiComplaintTicket(
    @Json(name = "ticket_id") val ticketId: String,
)
