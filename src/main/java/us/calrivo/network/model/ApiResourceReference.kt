/*
 * A reference to a user, challenge or funding resource, where the id is required and the type, url
 * and title may be null.
 */
package us.calrivo.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiResourceReference(
  @Json(name = "resource_type") val resourceType: ApiResourceReference.Type?,
  @Json(name = "resource_id") val resourceId: String,
  @Json(name = "resource_url") val resourceUrl: String?,
  @Json(name = "resource_title") val resourceTitle: String?,
) : java.io.Serializable {
  /**
   * Each constant maps to its lower-case JSON name, e.g. CHALLENGE is "challenge".
   */
  enum class Type {
    @Json(name = "user")
    USER,
    @Json(name = "challenge")
    CHALLENGE,
    @Json(name = "funding")
    FUNDING,
  }
}
