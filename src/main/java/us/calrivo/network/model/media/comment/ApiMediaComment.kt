/*
 * Describes one comment on a media item as exchanged in JSON, mapping each snake_case key to a
 * property; only createdAt may be null, and ApiMediaCommentJsonAdapter does the conversion.
 */
package us.calrivo.network.model.media.comment

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import us.calrivo.network.model.user.ApiPublicUser

@JsonClass(generateAdapter = true)
data class ApiMediaComment(

    @Json(name = "comment_id")
    val id: String,

    @Json(name = "comment_message")
    val commentMessage: String,

    @Json(name = "counters")
    val counters: ApiCommentCounters,

    @Json(name = "is_liked")
    val isLiked: Boolean,

    @Json(name = "created_at")
    val createdAt: Long?,

    @Json(name = "author")
    val author: ApiPublicUser,

    @Json(name = "is_reportable")
    val isReportable: Boolean

) {
    /**
     * Nested object carrying the comment's like count under the "likes" key.
     */
    @JsonClass(generateAdapter = true)
    data class ApiCommentCounters(
        @Json(name = "likes")
        val likes: Long
    )
}
