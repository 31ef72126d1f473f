/*
 * Serializable upload result holding the id, media id and author id as strings under snake_case
 * JSON keys.
 */
package us.calrivo.upload.video.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MediaUploadResultResponse internal constructor(
    val id: String,
    @SerialName("media_id")
    val mediaId: String,
    @SerialName("author_id")
    val authorId: String
)
