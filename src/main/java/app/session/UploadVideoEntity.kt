/*
 * Describes a video to upload; the preview URI and audio id may be null.
 */
package app.session

data class UploadVideoEntity (
    val id: String,
    val videoFileUri: String,
    val description: String,
    val resourceType: String,
    val resourceId: String,
    val previewUri: String?,
    val userCreatorId: String,
    val audioId: String?,
)
