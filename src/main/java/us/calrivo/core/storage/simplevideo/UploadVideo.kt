/*
 * Holds a video upload's fields as strings, with only previewUri nullable; @JsonClass asks Moshi
 * to generate its JSON adapter.
 */
package us.calrivo.core.storage.simplevideo

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UploadVideo(
    val id: String,

    val videoFileUri: String,

    val description: String,

    val resourceType: String,

    val resourceId: String,

    val previewUri: String?,

    val userCreatorId: String,
)
