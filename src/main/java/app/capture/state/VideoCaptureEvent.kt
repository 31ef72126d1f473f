/*
 * Declares the closed set of video capture Action values: singleton objects for steps that carry
 * no data, and data classes that carry a video URI, an alert state, an audio id or a timer
 * duration.
 */
package app.capture.state

import app.mvi.Action
import kotlin.time.Duration
import us.calrivo.video.capture.controller.AlertDialogState

sealed class VideoCaptureEvent: Action {
    object Reset: VideoCaptureEvent()
    data class ChangeAlertState(val alertState: AlertDialogState): VideoCaptureEvent()
    data class EditorExportDone(val videoUri: String, val audioId: String): VideoCaptureEvent()


    object Stop: VideoCaptureEvent()
    data class VideoRecorded(val videoUri: String): VideoCaptureEvent()
    data class VideoFromGallerySelected(val videoUri: String) : VideoCaptureEvent()
    object Pause : VideoCaptureEvent()
    object Resume : VideoCaptureEvent()
    object Recording : VideoCaptureEvent()
    object Finish : VideoCaptureEvent()

    object Close : VideoCaptureEvent()
    object Retry : VideoCaptureEvent()
    object Confirm : VideoCaptureEvent()
    object Discard : VideoCaptureEvent()
    object Cancel : VideoCaptureEvent()
    /**
     * Carries a kotlin.time Duration rather than a raw number, so readers need no unit conversion.
     */
    data class TimerTicked(val duration: Duration) : VideoCaptureEvent()
}
