/*
 * Capture state is either Empty or OpenPreview, which holds the video URI and two optional ids.
 */
package app.capture.state

sealed interface VideoCaptureState {
    object Empty: VideoCaptureState
    data class OpenPreview(val videoUri: String, val challengeId: String?, val audioId: String?) : VideoCaptureState
}
