/*
 * Holds the whole capture screen UI as one immutable snapshot that the reducer replaces through
 * copy. The reducer never changes challengeId or screenName, so they keep their initial values.
 */
package app.capture.state

import app.mvi.UiState2
import kotlin.time.Duration
import us.calrivo.video.capture.controller.AlertDialogState

data class VideoCaptureState2(
    val isFrontCamera: Boolean,
    val isTorchOn: Boolean,
    val isRecording: Boolean,
    val flashButtonVisible: Boolean,
    val switchCameraButtonVisible: Boolean,
    val closeButtonVisible: Boolean,
    val galleryButtonVisible: Boolean,
    val timerVisible: Boolean,
    val timerDuration: Duration,
    val challengeId: String?,
    val alertState: AlertDialogState,
    val screenName: String,
) : UiState2
