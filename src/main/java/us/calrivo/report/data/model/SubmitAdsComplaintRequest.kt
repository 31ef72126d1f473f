package us.calrivo.report.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Request body for submitting an ads-related report.
 */
@Serializable
data class SubmitAdsComplaintRequest(
    @SerialName("complaint_reason_id") val complaintReasonId: String,
    @SerialName("frame_id") val frameId: String
)
