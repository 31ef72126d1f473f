/*
 * Carries one required comment_message string and has a public constructor.
 */
package us.calrivo.network.request

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class CreateMediaCommentRequestBody(

    @Json(name = "comment_message")
    val commentMessage: String
)
