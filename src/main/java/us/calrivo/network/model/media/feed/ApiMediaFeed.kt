/*
 * Describes one page of a media feed as read from JSON: a required media list plus optional page
 * tokens and a recommendation id.
 */
package us.calrivo.network.model.media.feed

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import us.calrivo.network.model.media.ApiMedia

@JsonClass(generateAdapter = true)
data class ApiMediaFeed(
    @Json(name = "media") val media: List<ApiMedia>,
    @Json(name = "page_token") val pageToken: String?,
    @Json(name = "next_page_token") val nextPageToken: String?,
    @Json(name = "prev_page_token") val prevPageToken: String?,
    @Json(name = "recommendation_id") val recommendationId: String?
)
