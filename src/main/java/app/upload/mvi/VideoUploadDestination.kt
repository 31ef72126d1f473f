/*
 * Navigation target for video upload, with the same four fields as ScreenEffect.OpenUploadVideo.
 */
package app.upload.mvi

sealed interface VideoUploadDestination {
    data class OpenUploadVideo(
        val videoPath: String,
        val previewPath: String,
        val challengeId: String?,
        val audioId: String?,
    ) : VideoUploadDestination
}
