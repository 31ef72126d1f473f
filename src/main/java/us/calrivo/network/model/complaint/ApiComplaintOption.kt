/*
 * Holds one complaint option from JSON: a required id and name, plus an optional parent id and
 * description.
 */
package us.calrivo.network.model.complaint

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiComplaintOption(
    @Json(name = "complaint_option_id") val id: String,
    @Json(name = "complaint_option_name") val name: String,
    @Json(name = "parent_id") val parentId: String?,
    @Json(name = "description") val description: String?,
)
