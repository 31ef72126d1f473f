/*
 * Lists the video capture UiEffect values: singleton objects with no payload, and data classes
 * that carry a torch flag or the URI and ids needed to open a follow-up screen.
 */
package app.capture.state

import app.mvi.UiEffect

sealed class VideoCaptureIntent : UiEffect {
    object Back : VideoCaptureIntent()
    object OpenGallery : VideoCaptureIntent()
    object Shutter : VideoCaptureIntent()
    data object StartRecord : VideoCaptureIntent()
    object Flip : VideoCaptureIntent()

    object Retake : VideoCaptureIntent()
    object Save : VideoCaptureIntent()
    object Cancel : VideoCaptureIntent()
    object Dismiss : VideoCaptureIntent()

    data class ToggleTorch(val enabled: Boolean) : VideoCaptureIntent()
    data class OpenVideoProcessScreen(val videoUri: String): VideoCaptureIntent()
    /**
     * challengeId is nullable, so this preview can open without a challenge, while audioId must
     * always be given.
     */
    data class OpenSelectVideoPreview(val videoUri: String, val audioId: String, val challengeId: String?): VideoCaptureIntent()
}
