/*
 * Sealed failure types for a video upload, so a when over them can cover all three cases without
 * an else branch.
 */
package us.calrivo.upload.video.domain.model

sealed class VideoUploadException : Exception() {

    class ChallengeNotFoundException : VideoUploadException()

    class ChallengeDeletedException : VideoUploadException()

    class ChallengeAlreadyAcceptedException : VideoUploadException()
}
