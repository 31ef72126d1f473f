/*
 * Serializes a single complaint option id as the JSON field complaint_option_id in a request body.
 */
package us.calrivo.report.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SubmitComplaintRequest(
    @SerialName("complaint_option_id") val complaintOptionId: String
)
