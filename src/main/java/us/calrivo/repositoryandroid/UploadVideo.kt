/*
 * Serializable record of a video upload that kotlinx.serialization can encode, built field by
 * field from a session UploadVideoEntity through the secondary constructor.
 */
package us.calrivo.repositoryandroid

import app.session.UploadVideoEntity
import kotlinx.serialization.Serializable

@Serializable
data class UploadVideo(
    val id: String,
    val videoFileUri: String,
    val description: String,
    val resourceType: String,
    val resourceId: String,
    val previewUri: String?,
    val userCreatorId: String,
    val audioId: String?,
) {
    /**
     * Copies all eight fields one to one; previewUri and audioId stay nullable, and a null passes
     * through unchanged.
     */
    constructor(uploadVideoEntity: UploadVideoEntity) : this(
        id = uploadVideoEntity.id,
        videoFileUri = uploadVideoEntity.videoFileUri,
        description = uploadVideoEntity.description,
        resourceType = uploadVideoEntity.resourceType,
        resourceId = uploadVideoEntity.resourceId,
        previewUri = uploadVideoEntity.previewUri,
        userCreatorId = uploadVideoEntity.userCreatorId,
        audioId = uploadVideoEntity.audioId
    )
}
