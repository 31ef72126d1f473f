/*
 * Reads only the ticket_id field of a JSON response into ticketId.
 */
package us.calrivo.report.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ComplaintTicketResponse(
    @SerialName("ticket_id") val ticketId: String
)
