/*
 * Wraps one required complaint option id, written under the JSON key complaint_option_id.
 */
package us.calrivo.network.model.complaint

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ApiSubmitComplaintRequest(
    @Json(name = "complaint_option_id") val complaintOptionId: String,
)
