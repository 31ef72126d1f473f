/*
 * Lists every input the capture screen reducer accepts; because the class is sealed, the reducer's
 * when must cover all six subclasses.
 */
package app.capture.state

import app.mvi.ViewState
import kotlin.time.Duration
import us.calrivo.video.capture.controller.AlertDialogState

sealed class VideoCaptureAction : ViewState {
    object ToggleTorchAction : VideoCaptureAction()
    object SwitchCameraAction : VideoCaptureAction()
    object ShowControlsAction : VideoCaptureAction()
    /**
     * Copied straight into the state's timerDuration, with no check on its value.
     */
    data class TimerValueChanged(val timerDuration: Duration) : VideoCaptureAction()
    data class ChangeAlertState(val state: AlertDialogState) : VideoCaptureAction()
    object StartRecordingAction : VideoCaptureAction()
}
