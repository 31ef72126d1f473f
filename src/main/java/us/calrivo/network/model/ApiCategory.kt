/*
 * A category record with an id, a name and an icon, all required strings mapped from snake_case
 * JSON keys.
 */
package us.calrivo.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiCategory(
  @Json(name = "category_id") val categoryId: String,
  @Json(name = "category_name") val categoryName: String,
  @Json(name = "category_icon") val categoryIcon: String,
)
