/*
 * Holds one page of comments plus optional tokens for the current, next and previous pages; only
 * the comment list is required.
 */
package us.calrivo.network.model.media.comment

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiMediaCommentsPage(

    @Json(name = "comments")
    val comments: List<ApiMediaComment>,

    @Json(name = "page_token")
    val pageToken: String?,

    @Json(name = "next_page_token")
    val nextPageToken: String?,

    @Json(name = "prev_page_token")
    val prevPageToken: String?

)
