/*
 * Carries one comment_message string; only code in this module can construct it.
 */
package us.calrivo.network.request

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class CreateMediaCommentRequest internal constructor(

    @Json(name = "comment_message")
    val commentMessage: String
)
